/*
 * Robolectric tests that start from a logged-in state, open the learning-progress screen from the
 * player and the learning-record screen from the Mine tab's score row, and check the rendered text
 * against expected course data. A third test checks that a pull-to-refresh on the record list is
 * ended after the server is stopped.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.andview.refreshview.XRefreshView;
import com.daltelor.wrggk.activity.LearnProgressActivity;
import com.daltelor.wrggk.activity.RecordLearnActivity;
import com.daltelor.wrggk.activity.main.NewMainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Every test here runs on a 1600dp-tall screen, so lists lay out more rows than they would on a
 * shorter default screen.
 */
@Config(qualifiers = "h1600dp")
public class ProgressTest extends AppTestBase {
    @Test
    public void learnProgressOfCourseFromPlayer() {
        loggedIn();
        startPlayer("58", "10", "安全生产管理");
        tap("学习进度");
        later(1000);
        assertTrue(current instanceof LearnProgressActivity);
        String s = screen();
        assertTrue(s, s.contains("已通过") && s.contains("已通过：1个") && s.contains("安全法规测验") && s.contains("100 (通过)"));
    }

    @Test
    public void learnRecordFromMineScoreRow() {
        loggedIn();
        start(NewMainActivity.class);
        tap("ll_tab3");
        tap("ll_mine_score");
        later(1000);
        assertTrue(current instanceof RecordLearnActivity);
        String s = screen();
        assertTrue(s, s.contains("已通过课程2门，获得学分4分") && s.contains("中国文化") && s.contains("tv_course_point: 100") && s.contains("未通过"));
    }

    @Test
    public void learnRecordRefreshEndsWithoutNetwork() {
        loggedIn();
        start(RecordLearnActivity.class);
        later(1000);
        // The record screen has already loaded once with the server up, so only the pull below
        // runs without it.
        server.stop();
        pull(find("mRecyclerView"), true);
        // mPullRefreshing is set while a refresh runs and cleared by stopRefresh, so false here
        // means the failed refresh still ended.
        assertFalse(((XRefreshView) find("mXRefreshView")).mPullRefreshing);
    }
}
