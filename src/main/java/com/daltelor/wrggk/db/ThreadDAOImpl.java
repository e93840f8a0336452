/*
 * Keeps download tasks and the per-thread progress of each download in a separate SQLite database.
 * Every method except the file check in isFileExists runs under a lock on the class object. Each
 * instance builds its own helper, so instances made by download threads and by screens are still
 * serialised against each other. Tasks and thread rows are linked only by url, and
 * deleteFileThread removes both.
 */
package com.daltelor.wrggk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltelor.wrggk.entity.AgentConstant;
import com.daltelor.wrggk.entity.FileInfo;
import com.daltelor.wrggk.entity.ThreadInfo;
import com.daltelor.wrggk.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务和下载线程的记录，存在自己的数据库 download.db 里（不放进 SqlDbHelper）。
 * 所有实例共用一把锁，下载线程和界面可以同时调用。
 */
public class ThreadDAOImpl implements ThreadDAO {
    private static final String FILE_TABLE = AgentConstant.DOWNLOADTASK_TABLE;
    private final SQLiteOpenHelper helper;

    public ThreadDAOImpl(Context context) {
        // Uses the application context, so a DAO created from an Activity does not hold that
        // Activity. onCreate runs only when download.db does not exist yet.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Rows are keyed by url plus thread_id. Nothing here makes that pair unique, so
                // isExists is the way to check before inserting.
                db.execSQL("create table thread_info(_id integer primary key autoincrement, thread_id integer, url text, start_pos integer, end_pos integer, finished integer)");
                // The unique url is what insertFileThread relies on for its replace behaviour.
                db.execSQL("create table " + FILE_TABLE + "(_id integer primary key autoincrement, id integer, url text unique, file_name text, length integer, finished integer)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public void insertThread(ThreadInfo t) {
        // The lock is the class object, not this instance, because each instance has its own
        // helper.
        synchronized (ThreadDAOImpl.class) {
            helper.getWritableDatabase().execSQL("insert into thread_info(thread_id, url, start_pos, end_pos, finished) values(?,?,?,?,?)",
                    new Object[]{t.getId(), t.getUrl(), t.getStart(), t.getEnd(), t.getFinished()});
        }
    }

    @Override
    public void deleteThread(String url) {
        synchronized (ThreadDAOImpl.class) {
            // Removes every thread row for the url at once.
            helper.getWritableDatabase().delete("thread_info", "url = ?", new String[]{url});
        }
    }

    @Override
    public void updateThread(String url, int thread_id, int finished) {
        synchronized (ThreadDAOImpl.class) {
            helper.getWritableDatabase().execSQL("update thread_info set finished = ? where url = ? and thread_id = ?",
                    new Object[]{finished, url, thread_id});
        }
    }

    @Override
    public List<ThreadInfo> getThreads(String url) {
        synchronized (ThreadDAOImpl.class) {
            List<ThreadInfo> list = new ArrayList<>();
            Cursor c = helper.getReadableDatabase().rawQuery(
                    "select thread_id, url, start_pos, end_pos, finished from thread_info where url = ?", new String[]{url});
            while (c.moveToNext()) {
                // Columns are read by position, so they must stay in the order of the select list.
                list.add(new ThreadInfo(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3), c.getInt(4)));
            }
            c.close();
            return list;
        }
    }

    @Override
    public boolean isExists(String url, int thread_id) {
        synchronized (ThreadDAOImpl.class) {
            Cursor c = helper.getReadableDatabase().rawQuery("select 1 from thread_info where url = ? and thread_id = ?",
                    new String[]{url, String.valueOf(thread_id)});
            // moveToFirst is true when at least one row matched. The select returns only a
            // constant, so no column data is read.
            boolean exists = c.moveToFirst();
            c.close();
            return exists;
        }
    }

    @Override
    public List<FileInfo> getFilesThreads() {
        synchronized (ThreadDAOImpl.class) {
            List<FileInfo> list = new ArrayList<>();
            Cursor c = helper.getReadableDatabase().rawQuery("select id, url, file_name, length, finished from " + FILE_TABLE, null);
            while (c.moveToNext()) {
                // The sixth argument is the one FileInfo does not keep.
                list.add(new FileInfo(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4), ""));
            }
            c.close();
            return list;
        }
    }

    /** 同一个 url 只保留一条任务 */
    @Override
    public void insertFileThread(FileInfo f) {
        synchronized (ThreadDAOImpl.class) {
            // Because url is unique, a second task for the same url deletes the old row and
            // inserts a new one with a new _id. It does not duplicate the row.
            helper.getWritableDatabase().execSQL("insert or replace into " + FILE_TABLE + "(id, url, file_name, length, finished) values(?,?,?,?,?)",
                    new Object[]{f.getId(), f.getUrl(), f.getFileName(), f.getLength(), f.getFinished()});
        }
    }

    /**
     * @param file 下载完成后的文件名（资源名 + url 的扩展名）
     * @return 2 文件已下载到 DOWNLOAD_PATH；1 有下载任务记录（下载中）；0 都没有
     */
    @Override
    public int isFileExists(String url, String file) {
        // Done outside the lock because it touches only the file system. It returns 2 even when a
        // task row for the url still exists.
        if (new File(DownloadService.DOWNLOAD_PATH, file).exists()) {
            return 2;
        }
        synchronized (ThreadDAOImpl.class) {
            Cursor c = helper.getReadableDatabase().rawQuery("select 1 from " + FILE_TABLE + " where url = ?", new String[]{url});
            boolean exists = c.moveToFirst();
            c.close();
            return exists ? 1 : 0;
        }
    }

    /** 删除任务及其线程记录 */
    @Override
    public void deleteFileThread(String url) {
        synchronized (ThreadDAOImpl.class) {
            // Both deletes run under one hold of the lock, so no other call on this DAO sees the
            // task gone while its thread rows remain.
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(FILE_TABLE, "url = ?", new String[]{url});
            db.delete("thread_info", "url = ?", new String[]{url});
        }
    }
}
