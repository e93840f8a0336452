/*
 * Each download runs on its own plain thread and writes into the temp file through
 * RandomAccessFile. About every half second it saves its byte count to ThreadDAO, so a later start
 * can resume with a Range request. The volatile stopped flag set in onDestroy ends workers at
 * their next save.
 */
package com.daltelor.wrggk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.db.ThreadDAO;
import com.daltelor.wrggk.db.ThreadDAOImpl;
import com.daltelor.wrggk.entity.FileInfo;
import com.daltelor.wrggk.entity.ThreadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载服务。"ACTION_START" + "fileInfo" 开始下载一个文件（每个文件一个线程，记录在 ThreadDAO 中，
 * 断点用 Range 续传）；不带 action 启动时继续所有未完成的任务。
 * 下载中广播 "ACTION_UPDATE"（url, name, progress 0-100），完成后把 xxx.temp 改名为
 * 资源名 + url 的扩展名，删除记录，广播 "ACTION_FINISHED"（fileInfo）。
 * 临时文件被删除（正在下载列表里删除任务）时停止下载。
 */
public class DownloadService extends Service {
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wrggk/download/";
    private static final String TAG = "DownloadService";

    /**
     * Holds the urls that have a live worker; add returns false for a url already present, which
     * is how a repeated start is ignored, and the worker removes its url in finally so a failed
     * download can be started again.
     */
    private final Set<String> running = Collections.synchronizedSet(new HashSet<String>());
    private ThreadDAO threadDAO;
    private volatile boolean stopped;

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.getInstance().addService(this);
        threadDAO = new ThreadDAOImpl(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "ACTION_START".equals(intent.getAction())) {
            start((FileInfo) intent.getSerializableExtra("fileInfo"));
        } else {
            for (FileInfo fileInfo : threadDAO.getFilesThreads()) {
                start(fileInfo);
            }
        }
        // START_STICKY lets the system restart the service with a null intent, which takes the
        // else branch and resumes every unfinished file.
        return START_STICKY;
    }

    private void start(final FileInfo fileInfo) {
        if (fileInfo != null && running.add(fileInfo.getUrl())) {
            new Thread(() -> {
                try {
                    download(fileInfo);
                } catch (Exception e) {
                    Log.e(TAG, "download failed: " + fileInfo.getUrl(), e);
                } finally {
                    running.remove(fileInfo.getUrl());
                }
            }).start();
        }
    }

    private void download(FileInfo fileInfo) throws Exception {
        String url = fileInfo.getUrl();
        new File(DOWNLOAD_PATH).mkdirs();
        File temp = new File(DOWNLOAD_PATH, fileInfo.getFileName());
        List<ThreadInfo> threads = threadDAO.getThreads(url);
        ThreadInfo thread = threads.isEmpty() ? new ThreadInfo(0, url, 0, 0, 0) : threads.get(0);
        // A saved count is used only while the temp file still exists; if the file is gone, the
        // download starts again from byte 0.
        int done = temp.exists() ? thread.getFinished() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (done > 0) {
            // For example, with start 0 and 1000 bytes already saved, the header is bytes=1000-.
            conn.setRequestProperty("Range", "bytes=" + (thread.getStart() + done) + "-");
        }
        int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            // A 200 means the server ignored the Range and is sending the whole file, so writing
            // restarts at 0 and setLength below truncates the old bytes.
            done = 0;
        } else if (code != HttpURLConnection.HTTP_PARTIAL) {
            throw new IOException("HTTP " + code);
        }
        // The total is what is already on disk plus what is still to come: 1000 saved bytes and a
        // 4000-byte 206 body give 5000, and an unknown length stays -1.
        int length = conn.getContentLength() < 0 ? -1 : done + conn.getContentLength();
        if (threads.isEmpty()) {
            threadDAO.insertThread(new ThreadInfo(0, url, 0, length, 0));
        }
        RandomAccessFile raf = new RandomAccessFile(temp, "rw");
        InputStream in = conn.getInputStream();
        try {
            raf.setLength(done);
            raf.seek(done);
            sendUpdate(fileInfo, done, length);
            byte[] buf = new byte[8192];
            long last = System.currentTimeMillis();
            for (int n; (n = in.read(buf)) != -1; ) {
                raf.write(buf, 0, n);
                done += n;
                // Saving progress, the stop checks and the update broadcast happen at most about
                // once every 500 ms, not on every 8 KB read.
                if (System.currentTimeMillis() - last > 500) {
                    last = System.currentTimeMillis();
                    threadDAO.updateThread(url, 0, done);
                    if (stopped || !temp.exists()) {
                        // Returning here skips the rename and keeps the record with its last saved
                        // count; after a stop the download can resume, while a deleted temp file
                        // makes the next start begin at 0.
                        return;
                    }
                    sendUpdate(fileInfo, done, length);
                }
            }
        } finally {
            in.close();
            raf.close();
            conn.disconnect();
        }
        // The final name drops a trailing .temp from the resource name and adds the url's
        // extension: lesson1.temp from a url ending in video.mp4 becomes lesson1.mp4.
        String name = fileInfo.getFileName().replaceFirst("\\.temp$", "") + url.substring(url.lastIndexOf("."));
        if (!temp.renameTo(new File(DOWNLOAD_PATH, name))) {
            throw new IOException("rename failed: " + name);
        }
        threadDAO.deleteFileThread(url);
        sendBroadcast(new Intent("ACTION_FINISHED").setPackage(getPackageName()).putExtra("fileInfo", fileInfo));
    }

    private void sendUpdate(FileInfo fileInfo, int done, int length) {
        // Progress uses long math because done * 100 overflows an int once done passes about 21
        // MB; when the length is unknown (-1) or 0, it reports 0.
        sendBroadcast(new Intent("ACTION_UPDATE").setPackage(getPackageName())
                .putExtra("url", fileInfo.getUrl())
                .putExtra("name", fileInfo.getFileName())
                .putExtra("progress", length > 0 ? (int) (done * 100L / length) : 0));
    }

    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
