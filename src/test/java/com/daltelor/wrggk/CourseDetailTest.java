/*
 * Robolectric tests of the course detail screen. openCourse launches it with title, course ID and
 * image URL extras, and html reads back the markup last loaded into a named WebView, so the
 * description, guide and teacher sections can be checked as text. The join test first takes the
 * logged-out path through LoginActivity and back. It then confirms the enrolment twice: in the
 * button label, and in the current user's course list fetched from LmsDataService.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.daltelor.wrggk.activity.LoginActivity;
import com.daltelor.wrggk.activity.coursedetail.CourseContentDetailsNew2Activity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ObjectEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CourseDetailTest extends AppTestBase {
    private void openCourse(String id, String title) {
        // The image URL is built from the ID, so course 55 gets an image path ending in c55.png.
        start(new Intent(RuntimeEnvironment.getApplication(), CourseContentDetailsNew2Activity.class)
                .putExtra("title", title).putExtra("courseID", id).putExtra("imgUrl", "http://lms.example/img/c" + id + ".png"));
        idle(2000);
    }

    private String html(String id) {
        // Robolectric's WebView shadow records only the most recent loadDataWithBaseURL call, so a
        // section that reloads before the check would show its newer markup.
        return shadowOf((WebView) find(id)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void detailShowsHeaderDescriptionGuideAndTeachers() {
        openCourse("55", "项目管理基础");
        assertEquals("项目管理基础", text("tv_course_detail_title"));
        assertEquals("加入课程", text("tv_course_detail_add_course"));
        assertTrue(html("webview_course_desc_content").contains("本课程介绍项目管理的基本概念"));
        assertTrue(html("webview_course_learn_guide_content").contains("先看视频"));
        assertTrue(html("webview_course_teachers_content").contains("王老师，高级项目管理师"));
    }

    @Test
    public void joinAsksLoginFirstThenCourseIsInMyCourses() throws Exception {
        openCourse("56", "Java程序设计");
        // Nobody is logged in yet, so the first tap only shows a toast and routes to
        // LoginActivity. After logging in as student1, the same button enrols.
        tap("rl_course_detail_add_course");
        assertEquals("请先登入", ShadowToast.getTextOfLatestToast());
        assertTrue(current instanceof LoginActivity);
        type("login_edit_email", "student1");
        type("login_edit_password", "123456");
        tap("登录");
        idle(2500);
        assertTrue(screen(), current instanceof CourseContentDetailsNew2Activity);
        tap("rl_course_detail_add_course");
        idle(2000);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("进入学习", text("tv_course_detail_add_course"));
        boolean mine = false;
        // Scans the first page of user 1001's learning courses. mine is OR-ed once per entry, so
        // it turns true if any entry has item ID 56, whatever the order and however many matches
        // there are.
        for (ObjectEntity o : new LmsDataService(current).lstCurrentUserLearnCourse("1001", "1", 1)) mine |= "56".equals(o.getItemId());
        assertTrue(mine);
    }
}
