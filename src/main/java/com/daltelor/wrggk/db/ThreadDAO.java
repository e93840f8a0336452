package com.daltelor.wrggk.db;

import com.daltelor.wrggk.entity.FileInfo;
import com.daltelor.wrggk.entity.ThreadInfo;

import java.util.List;

/**
 * Thread records are addressed by url together with thread_id. The delete methods take only a url,
 * and isFileExists returns an int rather than a boolean.
 */
public interface ThreadDAO {
    /**
     * 功能：插入多线程信息
     * @param threadInfo
     */
    public abstract void insertThread(ThreadInfo threadInfo);

    /**
     * 功能：删除线程信息
     * @param url
     */
    public abstract void deleteThread(String url);

    /**
     * 功能：更新线程信息
     * @param url
     * @param thread_id
     * @param finished
     */
    public abstract void updateThread(String url, int thread_id, int finished);

    /**
     * 功能：查询线程信息
     * @param url
     * @return List
     */
    public abstract List<ThreadInfo> getThreads(String url);

    /**
     * 功能：判断线程信息是否存在
     * @param url
     * @param thread_id
     * @return boolean
     */
    public abstract boolean isExists(String url, int thread_id);


  /** 查询文件信息*/
  public abstract List<FileInfo> getFilesThreads();

  /** 插入文件信息*/
  public abstract void insertFileThread(FileInfo fileInfo) ;
  /** 判断文件信息是否存在*/
  public abstract int isFileExists(String url,String file) ;



  /** 删除文件信息*/
  public abstract void deleteFileThread(String url) ;
}
