/*
 * Robolectric tests of older screens: the score list, two older course-detail activities, the
 * followed-courses grid, the older player with its four tabs, and the course sort page. The detail
 * activities are started with intents built by detail, which fills the extras those screens read.
 * Joins and follows are checked on screen and also against the server through LmsDataService for
 * user 1001. Tests that need a signed-in user call loggedIn before start;
 * newDetailChooseSessionJoinAndPaid first tries without it to get the refusal.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import com.daltelor.wrggk.activity.CourseInterferceActivity;
import com.daltelor.wrggk.activity.CourseSortActivity;
import com.daltelor.wrggk.activity.MainActivity;
import com.daltelor.wrggk.activity.coursedetail.CourseContentDetailsNew2Activity;
import com.daltelor.wrggk.activity.coursedetail.old.CourseContentDetailsActivity;
import com.daltelor.wrggk.activity.coursedetail.old.CourseContentDetailsNewActivity;
import com.daltelor.wrggk.activity.mine.myscore.MyScoreActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.CourseCatalog;
import com.daltelor.wrggk.fragment.FouseOnFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LegacyCourseTest extends AppTestBase {

    /**
     * courseID and childID both get the same id, and imgUrl is empty; courseState is passed
     * through, for example "已结课" for course 58.
     */
    private Intent detail(Class<?> cls, String id, String state) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("title", "课程").putExtra("courseID", id)
                .putExtra("childID", id).putExtra("imgUrl", "").putExtra("courseState", state);
    }

    /**
     * Polls for text that loads asynchronously: up to 50 tries with 200 ms of idling between them,
     * at most 10,000 ms in all. The last find sits outside the loop, so a missing view still fails
     * the test with find's AssertionError.
     */
    private View await(String t) {
        for (int i = 0; i < 50; i++) {
            try {
                return find(t);
            } catch (AssertionError e) {
                idle(200);
            }
        }
        return find(t);
    }

    @Test
    public void creditsByYearInSections() {
        loggedIn();
        start(MyScoreActivity.class);
        idle(2000);
        ListView list = (ListView) find("study_fen_listview");
        StringBuilder rows = new StringBuilder();
        // Reads the first TextView child of each row that is laid out; year headers and course
        // rows come in order, for example "2023|1.安全生产管理|".
        for (int i = 0; i < list.getChildCount(); i++) rows.append(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText()).append('|');
        assertEquals("2023|1.安全生产管理|2022|1.中国文化|", rows.toString());
    }

    @Test
    public void newDetailChooseSessionJoinAndPaid() throws Exception {
        start(detail(CourseContentDetailsNewActivity.class, "56", ""));
        idle(2000);
        tap("activity_content_course_details_add");
        // Without a signed-in user the join is refused with a toast and no request.
        assertEquals("请先登入", ShadowToast.getTextOfLatestToast());
        loggedIn();
        start(detail(CourseContentDetailsNewActivity.class, "56", ""));
        idle(2000);
        assertEquals("课程班次：2024.09.01-2030.12.31", text("tv_course_detail_class_number"));
        assertTrue(text("course_introution_fragment_desrc").contains("从零开始学习Java语言"));
        tap("activity_content_course_details_tv2");
        // The catalog tab fills in after a server response, so await polls instead of a fixed
        // idle.
        await("第一章 Java入门");
        tap("activity_content_course_details_tv1");
        tap("ll_course_detail_class_number");
        // The session is picked by its date text in the chooser.
        tap("2024.09.01-2030.12.31");
        idle(1500);
        tap("activity_content_course_details_add");
        idle(1500);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已加入", text("textView1"));
        // The join is also checked on the server: user 1001 is marked as joined to course 56.
        assertEquals("1", new LmsDataService(current).getCourseInfoFromWeb("56", "1001").getItemIsJoinIn());
        // Course 64 is a paid course, so joining only gives a toast that points to the website.
        start(detail(CourseContentDetailsNewActivity.class, "64", ""));
        idle(2000);
        tap("activity_content_course_details_add");
        assertEquals("请移步网站购买后加入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newDetailJoinBeforeItsInfoLoadedSaysSo() {
        loggedIn();
        // With the server down, the course info never loads, so the class ID stays empty and the
        // join says so.
        server.stop();
        start(detail(CourseContentDetailsNewActivity.class, "56", ""));
        idle(1000);
        tap("activity_content_course_details_add");
        assertEquals("ClassID 为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldDetailFollowAndJoin() throws Exception {
        loggedIn();
        start(detail(CourseContentDetailsActivity.class, "58", "已结课"));
        idle(2000);
        tap("activity_content_course_details_guanzhu");
        idle(1500);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", text("textView2"));
        // The follow is checked on the server as well as on the button.
        assertEquals("1", new LmsDataService(current).getCourseInfoFromWeb("58", "1001").getItemIsCollect());
        tap("activity_content_course_details_tv2");
        // Tapping the second tab moves the pager to page index 1.
        assertEquals(1, ((ViewPager) find("activity_content_course_details_pager")).getCurrentItem());
        await("第一章 安全法规");
        start(detail(CourseContentDetailsActivity.class, "62", ""));
        idle(2000);
        tap("activity_content_course_details_add");
        idle(1500);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followedCoursesComeOnceWithoutLoadMoreRepeats() throws Exception {
        loggedIn();
        LmsDataService lms = new LmsDataService(RuntimeEnvironment.getApplication());
        // Follows courses 55 through 66 inclusive, which is 12 courses, the count the grid must
        // show.
        for (int id = 55; id <= 66; id++) lms.updateCourseCollectFromWeb("" + id, "1001");
        start(MainActivity.class);
        ((AppCompatActivity) current).getSupportFragmentManager().beginTransaction().replace(R.id.rl_main_content, new FouseOnFragment()).commitNow();
        later(1000);
        GridView grid = (GridView) find("starts_fragment_gridview");
        assertEquals(12, grid.getCount());
        // Selecting the last index, 11, puts the grid at its end before the pull-up (false) asks
        // for more; the count staying at 12 shows that no page was appended twice.
        grid.setSelection(11);
        later(500);
        pull(grid, false);
        later(1000);
        assertEquals(12, grid.getCount());
    }

    /** The older player of 项目管理基础 for student1 on Wi-Fi, once its first loads are in. */
    private void openOldPlayer() {
        loggedIn();
        wifi();
        start(new Intent(RuntimeEnvironment.getApplication(), CourseInterferceActivity.class).putExtra("title", "项目管理基础")
                .putExtra("courseImg", "").putExtra("userId", "1001").putExtra("courseId", "55").putExtra("classId", "7"));
        idle(4000);
    }

    @Test
    public void oldPlayerNoticesResourcesCommentsProgress() {
        openOldPlayer();
        find("开课通知");
        ListView notes = (ListView) find("announcements_fragments_listview");
        // Index 2 is the third announcement.
        assertEquals("期末考试", ((CourseCatalog) notes.getItemAtPosition(2)).getCourseName());
        tap("viewpager_tv2");
        tap("项目的定义");
        assertEquals("项目的定义", text("course_interfrece_fragment_title"));
        tap("viewpager_tv3");
        find("视频很清楚");
        tap("viewpager_tv4");
        // The fourth tab is pager index 3.
        assertEquals(3, ((ViewPager) find("viewpager_vPager")).getCurrentItem());
        assertTrue(text("tv_learning_process_total").contains("是否通过：未通过"));
        assertEquals(3, ((ListView) find("lv_learning_process")).getCount());
    }

    @Test
    public void oldPlayerResourceChosenDropsCourseCommentsShown() {
        openOldPlayer();
        tap("viewpager_tv3");
        later(1000);
        find("讲义下载");
        // The server is stopped once the course-level comments (with "讲义下载") are shown. After a
        // resource is chosen, its comments cannot load, and the test requires the course-level
        // text to be gone instead of left in place.
        server.stop();
        tap("viewpager_tv2");
        tap("项目的定义");
        tap("viewpager_tv3");
        later(1000);
        assertFalse(screen(), screen().contains("讲义下载"));
    }

    @Test
    public void sortTabsShowCategoryCourses() {
        start(CourseSortActivity.class);
        idle(3000);
        find("项目管理基础");
        tap("信息技术");
        View row = find("Java程序设计");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(1500);
        assertTrue(current instanceof CourseContentDetailsNew2Activity);
        // The Java course row opens detail with course ID 56.
        assertEquals("56", current.getIntent().getStringExtra("courseID"));
    }

    @Test
    public void sortTabRefreshWithoutNetworkStopsSpinning() {
        start(CourseSortActivity.class);
        idle(3000);
        com.andview.refreshview.XRefreshView r = (com.andview.refreshview.XRefreshView) find("mXRefreshView");
        server.stop();
        r.startRefresh();
        idle(2000);
        // The library's mPullRefreshing field is read directly; false means the failed refresh has
        // ended.
        assertFalse(r.mPullRefreshing);
    }
}
