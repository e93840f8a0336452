/*
 * Robolectric tests of the first-run guide, login and logout. They drive the app by tapping views
 * by id or label, and check toasts, the current activity, and the user_info and
 * system_setting_info shared preferences. login() types the student1 credentials and taps the
 * login button, and each login tap is followed by idle(2500) before anything is asserted.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.daltelor.wrggk.activity.GuideActivity;
import com.daltelor.wrggk.activity.LoginActivity;
import com.daltelor.wrggk.activity.main.NewMainActivity;
import com.daltelor.wrggk.data.LmsDataService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends AppTestBase {
    private void login() {
        start(LoginActivity.class);
        type("login_edit_email", "student1");
        type("login_edit_password", "123456");
        tap("登录");
        idle(2500);
    }

    @Test
    public void guideLastPageOpensMainScreen() {
        start(GuideActivity.class);
        ((ViewPager) find("guidePages")).setCurrentItem(2);
        idle(300);
        tap("开始体验");
        assertTrue(screen(), current instanceof NewMainActivity);
        // The empty default means a missing loginStatus key fails this check as well as a wrong
        // value.
        assertEquals("1", current.getSharedPreferences("system_setting_info", 0).getString("loginStatus", ""));
    }

    @Test
    public void loginRefusesEmptyAndWrongPasswordThenLogsIn() {
        start(LoginActivity.class);
        tap("登录");
        // Both fields are still empty here, so the empty-field toast is the one expected.
        assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
        type("login_edit_email", "student1");
        type("login_edit_password", "bad");
        tap("登录");
        idle(2500);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password must leave the user on the login screen.
        assertTrue(current instanceof LoginActivity);
        type("login_edit_password", "123456");
        tap("登录");
        idle(2500);
        assertTrue(screen(), current instanceof NewMainActivity);
        assertTrue(MyApplication.getInstance().isLogin());
        // student1's id, 1001, is what a successful login stores as uId.
        assertEquals("1001", current.getSharedPreferences("user_info", 0).getString("uId", ""));
    }

    @Test
    public void passwordWithAmpersandReachesTheServerWhole() throws Exception {
        LmsDataService service = new LmsDataService(RuntimeEnvironment.getApplication());
        // The password is changed straight through LmsDataService to one containing &. Then a
        // login with only "12", the part before the &, must be refused. Only the full "12&34"
        // typed into the UI may log in.
        assertEquals("修改成功", service.userModifyPassword("1001", "123456", "12&34"));
        assertFalse(service.checkUserIsCorrect("student1", "12").isuLoginStatus());
        start(LoginActivity.class);
        type("login_edit_email", "student1");
        type("login_edit_password", "12&34");
        tap("登录");
        idle(2500);
        assertTrue(screen(), current instanceof NewMainActivity);
    }

    @Test
    public void refusedLoginKeepsTheLoggedInUser() {
        loggedIn();
        start(LoginActivity.class);
        type("login_edit_email", "student2");
        type("login_edit_password", "bad");
        tap("登录");
        idle(2500);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The refused student2 login must not overwrite the stored student1 id or name.
        assertEquals("1001", current.getSharedPreferences("user_info", 0).getString("uId", ""));
        assertEquals("student1", current.getSharedPreferences("user_info", 0).getString("uName", ""));
    }

    @Test
    public void learnTabAsksLoginOnlyWhenLoggedOut() {
        start(NewMainActivity.class);
        tap("ll_tab2");
        assertTrue(screen(), current instanceof LoginActivity);
        // back() leaves the login screen so that login() can start it afresh.
        back();
        login();
        tap("ll_tab2");
        assertTrue(current instanceof NewMainActivity);
        // ll_tab2 must switch vp_main to page 1 (zero-based) instead of opening login.
        assertEquals(1, ((ViewPager) find("vp_main")).getCurrentItem());
    }

    @Test
    public void logoutFromMineReturnsHomeLoggedOut() {
        login();
        tap("ll_tab3");
        tap("btn_exit");
        assertTrue(screen(), screen().contains("您确定要退出当前账号吗？"));
        tap("是");
        assertFalse(MyApplication.getInstance().isLogin());
        // Logging out must return vp_main to page 0, and ll_tab3 must then lead to login again.
        assertEquals(0, ((ViewPager) find("vp_main")).getCurrentItem());
        tap("ll_tab3");
        assertTrue(current instanceof LoginActivity);
    }
}
