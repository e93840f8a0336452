/*
 * Robolectric tests of the course player: the outline expanding and collapsing, questions popped
 * during a video, the note after a judge question, web-video progress, and HTML lessons. @Config
 * gives every test here a screen height of 1600dp. res reads a resource back from the server's
 * catalog, so the tests can check what the player reported.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.daltelor.wrggk.activity.CourseExamActivity;
import com.daltelor.wrggk.activity.CoursePlayHtmlActivity;
import com.daltelor.wrggk.activity.courselearnplayer.CourseInterferceWebActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.CourseZhangInfo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

@Config(qualifiers = "h1600dp")
public class PlayerTest extends AppTestBase {
    private void open() {
        wifi();
        startPlayer("55", "7", "项目管理基础");
        later(1000);
    }

    private JCVideoPlayerStandard player() {
        return (JCVideoPlayerStandard) find("videocontroller");
    }

    private android.webkit.WebView web(String id) {
        // find returns the Tencent WebView, and getView gives the android WebView underneath,
        // which the Robolectric shadow can inspect.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) find(id)).getView();
    }

    private CourseZhangInfo.ResourceInfo res(String id) throws Exception {
        // Walks chapters, then sections, then resources, and returns the first with a matching
        // resID, or null if none match.
        for (CourseZhangInfo z : new LmsDataService(current).getCourseCatalogFromWeb("1001", "55", "7"))
            for (CourseZhangInfo.JieInfo j : z.getJielist())
                for (CourseZhangInfo.ResourceInfo r : j.getResourcelist()) if (r.getResID().equals(id)) return r;
        return null;
    }

    @Test
    public void outlineExpandsAndCollapses() {
        open();
        String s = screen();
        assertTrue(s, s.contains("1.1 什么是项目") && s.contains("项目的定义") && s.contains("测验：第一章测验") && !s.contains("甘特图"));
        tap("第二章 进度管理");
        tap("第一章 项目管理概述");
        s = screen();
        assertTrue(s, s.contains("甘特图") && s.contains("考试：项目管理期末考试") && !s.contains("项目的定义"));
    }

    @Test
    public void watchingPopsPointsThenCompletionReportsTimeAndOffersExercise() throws Exception {
        open();
        tap("项目的定义");
        assertEquals("项目的定义", text("course_interfrece_fragment_title"));
        // The seek bar stays disabled until the resource has been fully watched; it is enabled on
        // the later visit.
        assertFalse(player().progressBar.isEnabled());
        laterBySeconds(3000);
        assertEquals(screen(), "项目是临时性的吗？", text("tv_single_choice_title"));
        // In JCVideoPlayer, state 5 is paused while the question is shown; state 2 after the
        // answer is playing.
        assertEquals(5, player().currentState);
        tap("否");
        tap("确定");
        assertEquals("回答错误", text("tv_single_choice_answer_result"));
        tap("重新答题");
        tap("是");
        tap("确定");
        idle(2000);
        assertEquals("回答正确", text("tv_single_choice_answer_result"));
        assertEquals("上传答案成功", ShadowToast.getTextOfLatestToast());
        tap("确定");
        assertEquals(2, player().currentState);
        laterBySeconds(2000);
        find("项目是为创造独特的产品、服务或成果而进行的临时性工作。");
        tap("确定");
        // Playing on to the end opens the video exercise and reports the watch to the server.
        laterBySeconds(6000);
        assertTrue(screen(), current instanceof CourseExamActivity);
        assertEquals("视频练习", text("title"));
        assertEquals("1", res("1001").getISstudy());
        String points = new LmsDataService(current).getUserStaticticsByUidFromWeb("1001", "55", "7").get(2).getStatisticOptionDetail();
        // Entry 2 of the statistics must count 2 questions with 1 answered and 1 correct; only the
        // retried right answer counts.
        assertEquals("共 2 题，已答 1 题，答对 1 题", points);
        back();
        back();
        open();
        assertTrue(screen(), screen().contains("已学完"));
        tap("项目的定义");
        assertTrue(player().progressBar.isEnabled());
    }

    @Test
    public void judgeRetryTakesTheNewAnswerAndNoteShowsItsTitle() {
        wifi();
        startPlayer("56", "8", "Java程序设计");
        later(1000);
        tap("安装JDK");
        laterBySeconds(3000);
        tap("错误");
        tap("确定");
        assertEquals("回答错误", text("tv_judge_choice_answer_result"));
        tap("重新答题");
        // The retry clears the earlier choice.
        assertFalse(((android.widget.CheckBox) find("cb_judge_b")).isChecked());
        tap("正确");
        tap("确定");
        assertEquals("回答正确", text("tv_judge_choice_answer_result"));
        tap("确定");
        for (int s = 0; s < 3; s++) { // the poller gets more real time each second, as a busy machine may hold it up
            later(1000);
            idle(2000);
        }
        assertTrue(screen(), screen().contains("alertTitle: JAVA_HOME 应指向JDK的安装目录。"));
    }

    @Test
    public void webVideoKeepsProgressAndReportsWatchTime() throws Exception {
        open();
        tap("项目经理的职责");
        CourseInterferceWebActivity.PlayCallBack page = (CourseInterferceWebActivity.PlayCallBack) shadowOf(web("web_course_detail")).getJavascriptInterface("javaPlayController");
        page.onVideoPlay();
        later(5000);
        // Reports position 42 and then a pause; the five seconds of later give a recorded watch
        // time of "5".
        page.currentProgress("42");
        page.onVideoPause();
        idle(2000);
        assertEquals("5", res("1004").getStudenttime());
        back();
        open();
        ((CourseInterferceWebActivity.PlayCallBack) shadowOf(web("web_course_detail")).getJavascriptInterface("javaPlayController")).onVideoPlay();
        // On the next play the page is told to seek back to the saved position 42.
        assertEquals("javascript: seekTo(42)", shadowOf(web("web_course_detail")).getLastLoadedUrl());
    }

    @Test
    public void htmlLessonOpensPage() {
        open();
        tap("项目生命周期");
        assertTrue(current instanceof CoursePlayHtmlActivity);
        assertEquals("项目生命周期", text("header_tv_title"));
        // The HTML lesson loads files/1003.html, named after the resource ID.
        assertEquals("http://lms.example/files/1003.html", shadowOf((android.webkit.WebView) find("web_content")).getLastLoadedUrl());
    }
}
