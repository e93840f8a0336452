package com.daltelor.wrggk;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.daltelor.wrggk.activity.LearnProgressActivity;
import com.daltelor.wrggk.activity.RecordLearnActivity;
import com.daltelor.wrggk.activity.courselearnplayer.CourseInterferceWebActivity;
import com.daltelor.wrggk.activity.main.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@Config(qualifiers = "h1600dp")
public class ProgressTest extends AppTestBase {
    private Context login() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_info", 0).edit().putString("uId", "1001").putString("uName", "student1").commit();
        MyApplication.getInstance().updateLoginState();
        return app;
    }

    private void later() {
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        idle(2000);
    }

    @Test
    public void learnProgressOfCourseFromPlayer() {
        start(new Intent(login(), CourseInterferceWebActivity.class)
                .putExtra("userId", "1001").putExtra("courseId", "58").putExtra("classId", "10").putExtra("title", "安全生产管理").putExtra("courseImg", ""));
        tap("学习进度");
        later();
        assertTrue(current instanceof LearnProgressActivity);
        String s = screen();
        assertTrue(s, s.contains("已通过") && s.contains("已通过：1个") && s.contains("安全法规测验") && s.contains("100 (通过)"));
    }

    @Test
    public void learnRecordFromMineScoreRow() {
        login();
        start(NewMainActivity.class);
        tap("ll_tab3");
        tap("ll_mine_score");
        later();
        assertTrue(current instanceof RecordLearnActivity);
        String s = screen();
        assertTrue(s, s.contains("已通过课程2门，获得学分4分") && s.contains("中国文化") && s.contains("tv_course_point: 100") && s.contains("未通过"));
    }
}
