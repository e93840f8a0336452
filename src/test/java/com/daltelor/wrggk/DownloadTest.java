/*
 * Tests of file downloads, started from the course player's outline, directly through
 * DownloadService with ACTION_START intents, or from within MyDownloadActivity. That activity
 * lists the download folder, opens or plays files, and batch-deletes finished files and running
 * downloads. Tests share state through the folder on disk and through ThreadDAOImpl rows, so each
 * test first empties the folder. state reads a resource's download flag back through
 * LmsDataService, so a test can check that a delete also resets the outline: 2 after a finished
 * download, 1 while running, 0 after deletion.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.daltelor.wrggk.activity.download.MyDownloadActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.db.ThreadDAOImpl;
import com.daltelor.wrggk.entity.Catalog;
import com.daltelor.wrggk.entity.FileInfo;
import com.daltelor.wrggk.entity.ThreadInfo;
import com.daltelor.wrggk.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

@Config(qualifiers = "h1200dp")
public class DownloadTest extends AppTestBase {
    private Application app;

    @Before
    public void emptyDownloads() {
        app = RuntimeEnvironment.getApplication();
        File[] old = new File(DownloadService.DOWNLOAD_PATH).listFiles(); // the path is kept from the first test of the JVM
        // listFiles returns null while the folder does not exist, and the loop condition allows
        // for that. Only the folder's direct entries are deleted.
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    /** Taps a row or button without following what it starts, and returns the Intent it started. */
    private Intent open(String text) {
        View v = find(text);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) ((AdapterView<?>) v.getParent()).performItemClick(v, ((AdapterView<?>) v.getParent()).getPositionForView(v), 0);
        else v.performClick();
        // Robolectric records the Intent instead of following it, so the current screen stays in
        // place. The result is null if nothing was started.
        return shadowOf(current).getNextStartedActivity();
    }

    private void awaitFile(File f) {
        // Polls up to 20 times with 500 ms idles, about 10 s in all, then fails if the file still
        // does not exist.
        for (int i = 0; i < 20 && !f.exists(); i++) idle(500);
        assertTrue(f.exists());
    }

    /** My Downloads numbers its rows in the order of the folder's listing. */
    private static String row(String name) {
        // If the folder lists b.mp4 then a.pdf, row("a.pdf") gives "2. a.pdf". A name not in the
        // folder gets index -1 and so "0. name", which matches no row.
        return (Arrays.asList(new File(DownloadService.DOWNLOAD_PATH).list()).indexOf(name) + 1) + ". " + name;
    }

    /** The outline's download state of a resource, as LmsDataService reads it from ThreadDAOImpl.isFileExists. */
    private int state(String name) throws Exception {
        // Fetches the outline for user 1001, course 55 and ID 7, and checks every resource of
        // every catalog entry. -1 means no resource has that name.
        for (Catalog c : new LmsDataService(app).getLstCourseCatalogFromWeb("1001", "55", "7", app))
            for (Catalog.Resource r : c.getResourceList()) if (name.equals(r.getResourceName())) return r.getDownloading();
        return -1;
    }

    @Test
    public void documentDownloadsThenOpens() {
        startPlayer("55", "7", "项目管理基础");
        idle(2000);
        File f = new File(DownloadService.DOWNLOAD_PATH, "项目管理讲义.pdf");
        open("项目管理讲义");
        assertEquals("下载资源中...", ShadowToast.getTextOfLatestToast());
        awaitFile(f);
        Intent view = open("项目管理讲义");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void myDownloadsOpensPlaysAndBatchDeletes() throws Exception {
        File pdf = new File(DownloadService.DOWNLOAD_PATH, "项目管理讲义.pdf"), mp4 = new File(DownloadService.DOWNLOAD_PATH, "项目的定义.mp4");
        // The FileInfo names end in .temp, but the test waits for .pdf and .mp4 files. Completion
        // is therefore expected to give each file its real extension.
        app.startService(new Intent(app, DownloadService.class).setAction("ACTION_START").putExtra("fileInfo", new FileInfo(1002, "http://lms.example/files/1002.pdf", "项目管理讲义.temp", 0, 0, "")));
        app.startService(new Intent(app, DownloadService.class).setAction("ACTION_START").putExtra("fileInfo", new FileInfo(1001, "http://lms.example/files/1001.mp4", "项目的定义.temp", 0, 0, "")));
        idle(300);
        awaitFile(pdf);
        awaitFile(mp4);
        assertEquals(2, state("项目管理讲义"));
        start(MyDownloadActivity.class);
        assertTrue(text("actvity_down_size").startsWith("可用："));
        find("大小 " + android.text.format.Formatter.formatShortFileSize(app, pdf.length()));
        // open returns the started Intent without leaving the list. The row label comes from row,
        // so its number follows the folder listing.
        assertEquals("application/pdf", open(row("项目管理讲义.pdf")).getType());
        tap("clear");
        tap("activity_download_details_all");
        tap("activity_download_details_fan");
        // The assertions below show that, after all and then fan, tapping this row leaves only the
        // PDF picked: the PDF is deleted and the MP4 stays.
        tap(row("项目管理讲义.pdf"));
        tap("activity_download_details_detele");
        assertFalse(pdf.exists());
        assertTrue(mp4.exists());
        // Deleting the file also resets the outline's state for that resource from 2 to 0.
        assertEquals(0, state("项目管理讲义"));
        tap("cancel");
        assertEquals(View.VISIBLE, find("clear").getVisibility());
        tap(row("项目的定义.mp4"));
        ViewGroup content = current.findViewById(android.R.id.content);
        // The player is found as the last child added to the content view rather than by ID.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof JCVideoPlayerStandard);
    }

    @Test
    public void videoPlayedToItsEndStaysStoppedWhenTheScreenPausesAndResumes() throws Exception {
        File mp4 = new File(DownloadService.DOWNLOAD_PATH, "项目的定义.mp4");
        // mkdirs is false if the folder already exists, and createNewFile is false if the file
        // does. The non-short-circuit | runs both calls and passes if either created something,
        // whereas || would skip creating the file after a fresh folder.
        assertTrue(mp4.getParentFile().mkdirs() | mp4.createNewFile());
        start(MyDownloadActivity.class);
        tap(row("项目的定义.mp4"));
        ViewGroup content = current.findViewById(android.R.id.content);
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) content.getChildAt(content.getChildCount() - 1);
        // The file is empty, so after 11 s the player is expected in state 6, the state the test
        // treats as played to the end.
        later(11000);
        assertEquals(6, player.currentState);
        // Starting another activity pauses MyDownloadActivity, and back resumes it. The player's
        // state must be the same after each step.
        start(com.daltelor.wrggk.activity.AboutMyMoocActivity.class);
        assertEquals(6, player.currentState);
        back();
        assertEquals(6, player.currentState);
    }

    @Test
    public void fileArrivingDuringBatchDeleteLeavesTheSelectionAlone() throws Exception {
        File pdf = new File(DownloadService.DOWNLOAD_PATH, "项目管理讲义.pdf"), docx = new File(DownloadService.DOWNLOAD_PATH, "进度计划模板.docx");
        assertTrue(pdf.getParentFile().mkdirs() | pdf.createNewFile());
        start(MyDownloadActivity.class);
        tap("clear");
        tap(row("项目管理讲义.pdf"));
        // A second file appears while selection mode is on, and the idle gives the screen time to
        // pick it up. The delete must still remove only the PDF that was picked.
        assertTrue(docx.createNewFile());
        idle(1500);
        tap("activity_download_details_detele");
        assertFalse(pdf.exists());
        assertTrue(docx.exists());
    }

    @Test
    public void downloadsStartingAndEndingDuringBatchDeleteKeepThePick() throws Exception {
        String docx = "http://lms.example/files/1012.docx", pdf = "http://lms.example/files/1002.pdf";
        ThreadDAOImpl dao = new ThreadDAOImpl(app);
        // Seeds a thread row for the PDF URL. The last assertion expects batch delete to remove
        // that row.
        dao.insertThread(new ThreadInfo(0, pdf, 0, 1000, 400));
        start(MyDownloadActivity.class);
        tap("下载中");
        // ACTION_UPDATE broadcasts put running downloads in the list. The docx arrives first, so
        // the PDF sent after it becomes row 2.
        app.sendBroadcast(new Intent("ACTION_UPDATE").setPackage(app.getPackageName()).putExtra("url", docx).putExtra("name", "进度计划模板.temp").putExtra("progress", 40));
        idle(300);
        tap("clear");
        app.sendBroadcast(new Intent("ACTION_UPDATE").setPackage(app.getPackageName()).putExtra("url", pdf).putExtra("name", "项目管理讲义.temp").putExtra("progress", 40));
        idle(300);
        tap("2. 项目管理讲义.temp");
        // The docx finishes while the PDF is picked. The pick must stay on the PDF, so that
        // is_down_exit deletes the PDF's thread rows and not another entry's.
        app.sendBroadcast(new Intent("ACTION_FINISHED").setPackage(app.getPackageName()).putExtra("fileInfo", new FileInfo(1012, docx, "进度计划模板.temp", 0, 0, "")));
        idle(300);
        tap("is_down_exit");
        assertTrue(dao.getThreads(pdf).isEmpty());
    }

    @Test
    public void batchDeleteOfRunningDownloadRemovesItsThreadRows() throws Exception {
        String url = "http://lms.example/files/1012.docx";
        ThreadDAOImpl dao = new ThreadDAOImpl(app);
        // Seeds a file row, a thread row and a temp file for one running download. The test then
        // expects all three gone, and the outline state to go from 1 to 0.
        dao.insertFileThread(new FileInfo(1012, url, "进度计划模板.temp", 0, 0, ""));
        dao.insertThread(new ThreadInfo(0, url, 0, 1000, 400));
        File temp = new File(DownloadService.DOWNLOAD_PATH, "进度计划模板.temp");
        assertTrue(temp.getParentFile().mkdirs() | temp.createNewFile());
        start(MyDownloadActivity.class);
        tap("下载中");
        app.sendBroadcast(new Intent("ACTION_UPDATE").setPackage(app.getPackageName()).putExtra("url", url).putExtra("name", temp.getName()).putExtra("progress", 40));
        idle(300);
        assertEquals(40, ((ProgressBar) find("is_down_item_circleProgressBar1")).getProgress());
        assertEquals(1, state("进度计划模板"));
        tap("clear");
        tap("is_down_all");
        tap("is_down_fan");
        tap("1. 进度计划模板.temp");
        tap("is_down_exit");
        assertEquals(0, state("进度计划模板"));
        assertTrue(dao.getThreads(url).isEmpty());
        assertFalse(temp.exists());
    }
}
