/*
 * Robolectric tests of the home screen, the category pages and search. Each test drives an
 * activity through the helpers inherited from AppTestBase and checks view text, adapter contents,
 * toasts or the current activity. Several tests stop the shared server field partway through to
 * take the no-network path. The main looper is also advanced with idleFor, next to idle, so that
 * work posted with a delay has run before the assertions.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltelor.wrggk.activity.SearchActivity;
import com.daltelor.wrggk.activity.coursedetail.CourseContentDetailsNew2Activity;
import com.daltelor.wrggk.activity.home.allcategory.AllCategoryActivity;
import com.daltelor.wrggk.activity.home.categorydetail.CategoryDetailActivity;
import com.daltelor.wrggk.activity.main.NewMainActivity;
import com.daltelor.wrggk.entity.StudyClass;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTestBase {
    /**
     * Counts the items in the RecyclerView's adapter, not its laid-out children, so rows scrolled
     * off screen are included.
     */
    private int courses() {
        return ((RecyclerView) find("rv_my_want_class_all_course")).getAdapter().getItemCount();
    }

    /**
     * autoLoadMore only starts the layout's load; the first idleFor moves the looper clock forward
     * so the load can begin, idle waits for the response, and the second idleFor drains the work
     * that finishes the load before the count is read.
     */
    private void loadMore(RefreshLayout r) {
        r.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void bannerShowsRecommendedCoursesAndOpensOne() {
        start(NewMainActivity.class);
        idle(2500);
        // The banner may show any one of these five courses, so the test checks membership instead
        // of a fixed title.
        List<String> rec = Arrays.asList("网络安全", "团队建设", "消防安全", "日语入门", "数据库原理");
        assertTrue(screen(), rec.contains(text("tv_my_want_class_title")));
        tap("ads_view");
        assertTrue(screen(), current instanceof CourseContentDetailsNew2Activity);
        assertTrue(rec.contains(text("tv_course_detail_title")));
    }

    @Test
    public void categoryOpensItsCoursesAndMoreOpensAll() {
        start(NewMainActivity.class);
        idle(2500);
        tap("信息技术");
        idle(2500);
        assertTrue(current instanceof CategoryDetailActivity);
        ListAdapter l = ((ListView) find("recommened_couse_listview")).getAdapter();
        String s = "";
        // Builds a comma-terminated list of titles and skips items that are not StudyClass; four
        // courses give "A,B,C,D,", so the expected string keeps its trailing comma.
        for (int i = 0; i < l.getCount(); i++) s += l.getItem(i) instanceof StudyClass ? ((StudyClass) l.getItem(i)).getStudyTitle() + "," : "";
        assertEquals(screen(), "Java程序设计,办公软件应用,数据库原理,网络安全,", s);
        tap("Java程序设计");
        assertTrue(screen(), current instanceof CourseContentDetailsNew2Activity);
        // The first back leaves the course detail and the second leaves the category, which
        // returns to the main screen where the "more" entry is.
        back();
        back();
        tap("更多分类");
        assertTrue(current instanceof AllCategoryActivity);
        s = screen();
        assertTrue(s, s.contains("管理") && s.contains("语言文化") && s.contains("安全生产"));
        tap("语言文化");
        assertEquals("语言文化", text("activity_course_details_title"));
        idle(2000);
        // find fails the test unless a course priced 199.0 has loaded into the category's list.
        find("¥199.0");
    }

    @Test
    public void categoryRefreshWithoutNetworkKeepsItsCourses() {
        start(NewMainActivity.class);
        idle(2500);
        tap("信息技术");
        idle(2500);
        ListView list = (ListView) find("recommened_couse_listview");
        // With the server down, the pull-to-refresh fails; the test then requires the error toast
        // and the course row loaded earlier.
        server.stop();
        pull(list, true);
        idle(1000);
        assertEquals("网络连接异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        find("Java程序设计");
    }

    @Test
    public void leavingACategoryDuringItsRefreshIsQuiet() {
        start(NewMainActivity.class);
        idle(2500);
        tap("信息技术");
        idle(4000); // the three tabs' first loads, one after another
        ListView list = (ListView) find("recommened_couse_listview");
        // DOWN at y=10 and UP at y=400 make a 390 px downward drag that starts a refresh, and back
        // is pressed while it runs; the only requirement is that the main activity is current
        // afterwards.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 400, 0));
        back();
        idle(2000);
        assertTrue(current instanceof NewMainActivity);
    }

    @Test
    public void courseListLoadsMoreToTheEndAndRefreshes() {
        start(NewMainActivity.class);
        idle(2500);
        // The first page holds 10 courses; one load-more gives 12, and a second adds nothing.
        assertEquals(10, courses());
        RefreshLayout r = (RefreshLayout) find("refreshLayout");
        loadMore(r);
        assertEquals(12, courses());
        loadMore(r);
        assertEquals(12, courses());
        // A false return from autoLoadMore shows that the layout no longer accepts loads once the
        // end is reached.
        assertFalse(screen(), r.autoLoadMore());
        r.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle(2000);
        // A refresh drops back to the first page of 10.
        assertEquals(10, courses());
    }

    @Test
    public void failedLoadMoreCanBeTriedAgain() {
        start(NewMainActivity.class);
        idle(2500);
        RefreshLayout r = (RefreshLayout) find("refreshLayout");
        server.stop();
        loadMore(r);
        // A new server listens on a new port, so http.proxyPort is reset before the retry to send
        // the request there.
        server = lmsstub.LmsServer.start();
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        loadMore(r);
        assertEquals(12, courses());
    }

    @Test
    public void updateAnswerAfterLeavingTheAppKeepsTheOffer() {
        wifi();
        // The reference to the left activity is kept so that the fragment manager can be checked
        // after the update answer arrives.
        NewMainActivity left = startAndLeave(NewMainActivity.class);
        idle(2000);
        // The dialog fragment tagged "Update" must still have been added although the app was left
        // before the answer.
        assertTrue(left.getSupportFragmentManager().findFragmentByTag("Update") != null);
    }

    @Test
    public void searchFiltersChineseTextAndKeepsHistoryUntilCleared() {
        start(SearchActivity.class);
        type("serarch_editText1", "管理");
        ((TextView) find("serarch_editText1")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(2000);
        String s = screen();
        assertTrue(s, s.contains("项目管理基础") && s.contains("管理沟通") && !s.contains("Java程序设计"));
        tap("取消");
        // Reopening search shows the saved history, and tapping the saved term runs that search
        // again.
        start(SearchActivity.class);
        tap("管理");
        idle(2000);
        assertTrue(screen(), screen().contains("安全生产管理"));
        back();
        start(SearchActivity.class);
        tap("tv_clear");
        // Clearing stores an empty string under SearchHistory instead of removing the key; with a
        // removed key, the null default would fail this check.
        assertEquals("", current.getSharedPreferences("user_info", 0).getString("SearchHistory", null));
        assertEquals(0, ((ViewGroup) find("searchRecordFlowLayout")).getChildCount());
    }

    @Test
    public void searchAgainWithoutNetworkEmptiesTheList() {
        start(SearchActivity.class);
        type("serarch_editText1", "管理");
        ((TextView) find("serarch_editText1")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(2000);
        server.stop();
        ((TextView) find("serarch_editText1")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second search fails with the server stopped.
        later(1000);
        ListView list = (ListView) find("search_listView1");
        // A count equal to headers plus footers means the list holds no data rows.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
        assertFalse(screen().contains("项目管理基础"));
    }
}
