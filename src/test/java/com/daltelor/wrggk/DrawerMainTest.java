/*
 * Tests of MainActivity's side drawer and the fragments it places in rl_main_content, plus the
 * settings, sign-out and exit paths. startLoggedIn writes user 1001 into the user_info preferences
 * and refreshes the application's login state before starting the activity. content reports which
 * fragment class fills the content area. Exits through System.exit are checked by assertExits,
 * which installs a SecurityManager only for the duration of the call.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.daltelor.wrggk.activity.AboutMyMoocActivity;
import com.daltelor.wrggk.activity.LoginActivity;
import com.daltelor.wrggk.activity.MainActivity;
import com.daltelor.wrggk.activity.download.MyDownFragment;
import com.daltelor.wrggk.activity.home.MyWantClassFiveMinuteFragment;
import com.daltelor.wrggk.activity.learncourselist.MyClassFragment;
import com.daltelor.wrggk.activity.mine.myscore.StudyFenFragment;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.fragment.MyBuyClassFragment;
import com.daltelor.wrggk.fragment.MyResultsFragment;
import com.daltelor.wrggk.fragment.MySettingFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DrawerMainTest extends AppTestBase {
    private MainActivity main;

    private void startLoggedIn() {
        // commit writes synchronously, so the values are already stored when updateLoginState and
        // MainActivity read them.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("uId", "1001")
                .putString("uName", "student1").putString("uRealName", "张三").commit();
        MyApplication.getInstance().updateLoginState();
        main = start(MainActivity.class);
        idle(1500);
    }

    private Class<?> content() {
        Fragment f = ((AppCompatActivity) current).getSupportFragmentManager().findFragmentById(R.id.rl_main_content);
        // Throws NullPointerException if no fragment occupies the content area.
        return f.getClass();
    }

    /** Runs r, which must end the process through System.exit. */
    private static void assertExits(Runnable r) {
        System.setSecurityManager(new SecurityManager() { // allowed by the pom's argLine
            @Override
            public void checkPermission(java.security.Permission p) {
                // Refuses only exit checks and permits every other permission, so the rest of the
                // test runs as usual.
                if (p.getName().startsWith("exitVM")) throw new SecurityException("exit");
            }
        });
        try {
            r.run();
            // Reaching this line means r returned without trying to exit. AssertionError is an
            // Error, not a RuntimeException, so the catch below does not absorb it.
            throw new AssertionError("no exit");
        } catch (RuntimeException e) {
            Throwable t = e;
            while (!(t instanceof SecurityException) && t.getCause() != null) t = t.getCause();
            assertTrue(e.toString(), t instanceof SecurityException);
        } finally {
            // The manager is removed whether or not the exit happened, so later code can exit
            // without hitting this check.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void drawerRowsSwapTheContent() {
        startLoggedIn();
        assertEquals("张三", ((android.widget.TextView) main.findViewById(R.id.menu_left_fragment).findViewById(R.id.title)).getText().toString());
        assertEquals(MyClassFragment.class, content());
        // Each row ID pairs with the title expected after tapping it and, by the same index, with
        // the fragment class in pages. The last row leads back to the starting fragment.
        String[][] rows = {{"want_class", "我要选课"}, {"my_download", "我的下载"}, {"my_buyclass", "我的购课"},
                {"my_resluts", "我的成绩"}, {"my_setting", "我的设置"}, {"my_class", "我的课程"}};
        Class<?>[] pages = {MyWantClassFiveMinuteFragment.class, MyDownFragment.class, MyBuyClassFragment.class,
                StudyFenFragment.class, MySettingFragment.class, MyClassFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i][0]);
            idle(1000);
            assertEquals(rows[i][1], text("title"));
            assertEquals(pages[i], content());
            // The trailing space is part of the expected course title.
            if (pages[i] == MyBuyClassFragment.class) find("金钱的艺术 ");
        }
    }

    @Test
    public void updateAnswerAfterLeavingTheAppKeepsTheOffer() {
        loggedIn();
        wifi();
        // Leaves the activity right after starting it, then lets the update check finish. The
        // dialog fragment tagged Update must still be added while the screen is in the background.
        MainActivity left = startAndLeave(MainActivity.class);
        idle(2000);
        assertTrue(left.getSupportFragmentManager().findFragmentByTag("Update") != null);
    }

    @Test
    public void boughtCoursesShownOnceWhenTheirViewIsBuiltAgain() {
        startLoggedIn();
        tap("my_buyclass");
        Fragment f = ((AppCompatActivity) current).getSupportFragmentManager().findFragmentById(R.id.rl_main_content);
        // Detaching and reattaching rebuilds the fragment's view but keeps the same instance. A
        // list that added its items on every view build would then show more than 4.
        f.getFragmentManager().beginTransaction().detach(f).commitNow();
        f.getFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals(4, ((GridView) find("starts_fragment_gridview")).getCount());
    }

    @Test
    public void certificatesShowEachSectionsOwnRow() {
        startLoggedIn();
        ((AppCompatActivity) current).getSupportFragmentManager().beginTransaction().replace(R.id.rl_main_content, new MyResultsFragment()).commitNow();
        tap("证书");
        idle(500);
        find("1.艺术生活");
        // Both titles are numbered 1, which shows that each section starts its own row list.
        find("1.生活源于艺术");
    }

    @Test
    public void backGoesHomeThenDoubleBackExits() {
        startLoggedIn();
        tap("my_setting");
        back();
        // The first back returns home from settings. The second back only shows the exit toast,
        // and the third one exits.
        assertEquals("我的课程", text("title"));
        assertEquals(MyClassFragment.class, content());
        back();
        assertEquals(main.getString(R.string.toast_home_exit_system), ShadowToast.getTextOfLatestToast());
        assertExits(this::back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitAndSignOutButtons() {
        startLoggedIn();
        tap("btn_cancellation");
        tap("是");
        assertTrue(current instanceof LoginActivity);
        // Signing out leaves uId as an empty string. The null default would be returned if the key
        // had been removed instead.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("uId", null));
        startLoggedIn();
        tap("btn_exit");
        // 否 closes the dialog without exiting, so the button is tapped again to reach 是.
        tap("否");
        tap("btn_exit");
        assertExits(() -> tap("是"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingRowsChangePasswordAndAbout() throws Exception {
        startLoggedIn();
        tap("my_setting");
        assertEquals("v1.0.6", text("setting_fragment_updatedialog"));
        tap("setting_fragment_recache");
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        tap("setting_fragment_reabout");
        assertTrue(current instanceof AboutMyMoocActivity);
        tap("about_back");
        tap("setting_fragment_repassword");
        type("old_editText1", "123456");
        type("new_editText2", "654321");
        // The confirmation differs from the new password in its last digit, which must produce the
        // mismatch toast before the matching retry.
        type("sure_editText3", "654322");
        tap("是");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type("sure_editText3", "654321");
        tap("是");
        idle(2000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password and getting user 1001 back confirms the change reached
        // the server.
        assertEquals("1001", new LmsDataService(main).checkUserIsCorrect("student1", "654321").getuId());
        tap("setting_fragment_reupdate");
        idle(2000);
        assertTrue(screen(), screen().contains("v1.0.7\n1. 优化视频播放"));
    }
}
