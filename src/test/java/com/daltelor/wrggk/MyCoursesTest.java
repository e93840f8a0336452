/*
 * Robolectric tests of the My Courses tab: the in-progress and finished lists, and resuming the
 * resource played last. openMyCourses signs in, turns on Wi-Fi, opens the second tab and waits;
 * openFirstCourse taps the first course name and waits again.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.daltelor.wrggk.activity.SearchActivity;
import com.daltelor.wrggk.activity.courselearnplayer.CourseInterferceWebActivity;
import com.daltelor.wrggk.activity.main.NewMainActivity;
import com.daltelor.wrggk.entity.Course;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MyCoursesTest extends AppTestBase {
    private void openMyCourses() {
        loggedIn();
        wifi();
        start(NewMainActivity.class);
        tap("ll_tab2");
        later(1000);
    }

    private void openFirstCourse() {
        tap("strats_fragment_item_name");
        later(1000);
    }

    @Test
    public void tabsListCoursesInProgressAndFinished() {
        openMyCourses();
        String s = screen();
        assertTrue(s, s.contains("项目管理基础") && s.contains("商务英语") && !s.contains("安全生产管理"));
        tap("已学完");
        later(1000);
        s = screen();
        assertTrue(s, s.contains("安全生产管理") && s.contains("办公软件应用") && s.contains("中国文化") && !s.contains("商务英语"));
        // fl_right on this tab opens search.
        tap("fl_right");
        assertTrue(current instanceof SearchActivity);
    }

    @Test
    public void startStudyingRestoresLastPlayedResource() {
        openMyCourses();
        openFirstCourse();
        assertTrue(current instanceof CourseInterferceWebActivity);
        String s = screen();
        assertTrue(s, s.contains("项目管理基础") && s.contains("目录") && s.contains("评论") && s.contains("学习进度") && s.contains("1.1 什么是项目"));
        // Plays a resource so that a position is recorded before the course is left.
        tap("项目的定义");
        later(1000);
        back();
        openFirstCourse();
        assertEquals("项目的定义", text("course_interfrece_fragment_title"));
        // On return, the player must resume at 1000 ms or later.
        assertTrue(screen(), ((JCVideoPlayerStandard) find("videocontroller")).getCurrentPositionWhenPlaying() >= 1000);
        back();
        // LitePal query for user 1001, course 55 and class 7: exactly one row means reopening did
        // not add a duplicate, and its saved position must be at least 2000.
        List<Course> rows = DataSupport.where("userID = ? and courseID = ? and courseClassID = ?", "1001", "55", "7").find(Course.class);
        assertEquals(1, rows.size());
        assertTrue("" + rows.get(0).getCurrPlayingResourcePosition(), rows.get(0).getCurrPlayingResourcePosition() >= 2000);
    }
}
