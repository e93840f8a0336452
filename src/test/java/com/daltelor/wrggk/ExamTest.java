/*
 * Tests of the exam screen reached from the player's outline. They cover answering each question
 * type, submitting by button or on timer expiry, a failed exam-info request, and reviewing a
 * submitted paper. While a paper is open, answers are stored locally through ExamDao under the IDs
 * 5001 and 900, and submission clears them. Results are then read back through LmsDataService or
 * the player's third tab.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;

import com.daltelor.wrggk.activity.CourseExamActivity;
import com.daltelor.wrggk.activity.courselearnplayer.CourseInterferceWebActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.exam.ExamDao;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@Config(qualifiers = "h1600dp")
public class ExamTest extends AppTestBase {
    private void openTest(String row) {
        loggedIn();
        wifi();
        startPlayer("55", "7", "项目管理基础");
        later(1000);
        // Exam rows are listed under the chapter heading, which is tapped first so the row can be
        // found. Quiz rows are found without it.
        if (row.startsWith("考试")) tap("第二章 进度管理");
        tap(row);
        later(1000);
    }

    private boolean checked(String id) {
        return ((CompoundButton) find(id)).isChecked();
    }

    @Test
    public void takeExamOfEveryQuestionTypeAndSubmit() {
        openTest("测验：第一章测验");
        assertTrue(current instanceof CourseExamActivity);
        assertEquals("1. 项目的特点不包括哪一项？", text("questionTitleView"));
        assertEquals("A. 重复性", text("radioFirst"));
        tap("radioFirst");
        tap("btnNext");
        // The answer is saved locally as soon as Next is pressed, not only on submit.
        assertEquals("A", ExamDao.getExamItemList("5001", "900").get(0).getItemUserAnswer());
        tap("checkB01");
        tap("checkB03");
        tap("btnNext");
        assertEquals("正确", text("radioFirst"));
        tap("radioFirst");
        tap("btnNext");
        type("answerTextView", "计划、组织与协调");
        tap("btnFinish");
        tap("是");
        later(1000);
        assertTrue(screen(), current instanceof CourseInterferceWebActivity);
        // A successful submission empties the local answers for this exam.
        assertTrue(ExamDao.getExamItemList("5001", "900").isEmpty());
        tap("viewpager_tv3");
        later(1000);
        assertTrue(screen(), screen().contains("100 (通过)"));
    }

    @Test
    public void examInfoFailingClosesTheProgressDialog() {
        loggedIn();
        wifi();
        startPlayer("55", "7", "项目管理基础");
        later(1000);
        server.stop();
        tap("测验：第一章测验");
        later(1000);
        assertEquals("网络连接异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The progress dialog opened for the exam-info request must be closed when the request
        // fails, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void timerExpirySubmitsPaper() throws Exception {
        openTest("测验：第一章测验");
        // Waits 30 minutes plus 2 s of slack, so the paper's timer has run out and its expiry
        // handling has run.
        later(30 * 60 * 1000 + 2000);
        assertEquals("计时结束，提交试卷", ShadowToast.getTextOfLatestToast());
        assertTrue(current instanceof CourseInterferceWebActivity);
        // The timed-out submission counts as one attempt on exam 900.
        assertEquals(1, new LmsDataService(current).getTestInfo("1001", "55", "7", "900").getExamStudentTimes());
    }

    @Test
    public void timerExpirySendsTheShownQuestionsAnswer() throws Exception {
        openTest("测验：第一章测验");
        tap("radioFirst");
        later(30 * 60 * 1000 + 2000);
        assertTrue(current instanceof CourseInterferceWebActivity);
        // The option picked on the question still on screen was never confirmed with Next, yet it
        // must be sent with the timed-out paper.
        assertEquals("A", new LmsDataService(current).lstQuestionListByUser("1001", "55", "7", "0", "900").get(0).getUserAnwer());
    }

    @Test
    public void reviewShowsLettersOfChosenOptionIdsMarksAndStandardAnswer() {
        openTest("考试：项目管理期末考试");
        assertEquals("考试/测验", text("title"));
        tap("radioSecond");
        tap("btnNext");
        tap("checkB01");
        tap("checkB02");
        tap("btnNext");
        type("answerTextView", "工期最长的路径");
        tap("btnFinish");
        tap("是");
        later(1000);
        tap("考试：项目管理期末考试");
        later(1000);
        // In review the stored choice is shown checked again, with the mark and the standard
        // answer below it. For the multiple-choice question, the chosen option IDs are shown as
        // the letters A,B.
        assertTrue(checked("radioSecond"));
        assertEquals("错误", text("answerTagTitle"));
        assertEquals("A", text("answerDetailTitle"));
        tap("btnNext");
        assertTrue(checked("checkB01") && checked("checkB02"));
        assertEquals("正确", text("answerTagTitle"));
        assertEquals("A,B", text("answerDetailTitle"));
        tap("btnNext");
        assertEquals("工期最长的路径", text("answerTextView"));
        // In review the short-answer text is shown but can no longer be edited.
        assertFalse(find("answerTextView").isEnabled());
        assertEquals("30", text("answerDetailTitle"));
    }
}
