/*
 * Robolectric tests of the Mine tab: the profile summary, password change, cache clearing, the
 * about page, the version check and the policy pages. Each test signs in through the real login
 * screen with openMine and then opens the third tab. The version tests change either the server's
 * seed data or the installed versionName to reach both the newer-version outcome and the
 * up-to-date one.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.daltelor.wrggk.activity.AboutMyMoocActivity;
import com.daltelor.wrggk.activity.LoginActivity;
import com.daltelor.wrggk.activity.SimpleWebViewActivity;
import com.daltelor.wrggk.activity.main.NewMainActivity;
import com.daltelor.wrggk.utils.HttpUtilService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class MineTest extends AppTestBase {
    /**
     * Takes the password as a parameter so that a test can sign in again after changing it.
     */
    private void openMine(String pwd) {
        start(LoginActivity.class);
        type("login_edit_email", "student1");
        type("login_edit_password", pwd);
        tap("登录");
        idle(2500);
        tap("ll_tab3");
    }

    private void changePwd(String old, String pwd) {
        tap("ll_mine_modify_pwd");
        type("old_editText1", old);
        type("new_editText2", pwd);
        type("sure_editText3", pwd);
        // On the change-password screen, starts_fragment_all is the submit control.
        tap("starts_fragment_all");
        idle(2000);
    }

    @Test
    public void mineShowsProfileSummary() throws Exception {
        openMine("123456");
        assertEquals("张三", text("tv_mine_name"));
        // The label is "v" followed by the installed package's versionName.
        assertEquals("v" + current.getPackageManager().getPackageInfo(current.getPackageName(), 0).versionName, text("tv_mine_version"));
        assertFalse(text("tv_mine_cache_size").isEmpty());
    }

    @Test
    public void changePasswordShowsServerMessageAndNewPasswordLogsIn() {
        openMine("123456");
        // A wrong old password gives the server's message, then the right one succeeds; signing in
        // with the new password must reach the main activity.
        changePwd("wrong", "654321");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        changePwd("123456", "654321");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        openMine("654321");
        assertTrue(screen(), current instanceof NewMainActivity);
    }

    @Test
    public void clearCacheEmptiesTheCacheDir() throws Exception {
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes 300,000 zero bytes into the cache directory; the test expects the shown size
            // to start with "3" before clearing and not after.
            out.write(new byte[300000]);
        }
        openMine("123456");
        String before = text("tv_mine_cache_size");
        tap("ll_mine_clean_cache");
        // idleFor moves the looper clock two seconds, so delayed work from the clear runs before
        // the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(f.exists());
        assertTrue(before + " -> " + text("tv_mine_cache_size"), before.startsWith("3") && !text("tv_mine_cache_size").startsWith("3"));
        idle(2000); // the My Courses reloads that idleFor let run finish before the server stops
    }

    @Test
    public void aboutShowsTheVersion() {
        openMine("123456");
        String v = text("tv_mine_version");
        tap("ll_mine_about");
        assertTrue(current instanceof AboutMyMoocActivity);
        assertEquals(v, text("tv_about_version"));
    }

    @Test
    public void versionRowShowsTheServersNewerVersion() {
        openMine("123456");
        tap("ll_mine_version");
        idle(2000);
        assertTrue(screen(), screen().contains("v1.0.7\n1. 优化视频播放"));
    }

    @Test
    public void versionRowToastsWhenCurrent() throws Exception {
        server.stop();
        java.nio.file.Path seed = java.nio.file.Files.createTempFile("seed", ".json");
        // Copies the seed with version name 1.0.7 changed to 1.0.6, so the server no longer offers
        // a newer version; the server restarts on this seed and the proxy port is pointed at it.
        java.nio.file.Files.write(seed, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/lmsstub/seed.json")), "UTF-8")
                .replace("\"name\":\"1.0.7\"", "\"name\":\"1.0.6\"").getBytes("UTF-8"));
        server = lmsstub.LmsServer.start(seed.toString());
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        openMine("123456");
        tap("ll_mine_version");
        idle(2000);
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionRowComparesTheInstalledVersion() {
        // Here the installed versionName is raised to 1.0.7 instead, to match what the server
        // offers.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.daltelor.wrggk").versionName = "1.0.7";
        openMine("123456");
        tap("ll_mine_version");
        idle(2000);
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionRowAnswerAfterLeavingTheAppKeepsTheOffer() {
        openMine("123456");
        find("ll_mine_version").performClick();
        // Saving instance state before the answer arrives stands for the user leaving; the
        // newer-version text must still be shown.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(current, new android.os.Bundle()); // the user leaves before the answer
        idle(2000);
        assertTrue(screen(), screen().contains("v1.0.7\n1. 优化视频播放"));
    }

    @Test
    public void privacyAndTermsLoadTheServersPages() throws Exception {
        openMine("123456");
        tap("ll_mine_privacy_protocol");
        assertEquals("隐私政策", text("tv_title"));
        assertTrue(page().contains("我们只收集提供学习服务所需的信息"));
        back();
        tap("ll_mine_terms_and_conditions");
        assertEquals("使用条款", text("tv_title"));
        assertTrue(page().contains("使用本应用即表示您同意"));
    }

    @Test
    public void phoneLinkLeavesThePageAsItIs() {
        openMine("123456");
        tap("ll_mine_privacy_protocol");
        WebView w = (WebView) ((ViewGroup) find("layout_content")).getChildAt(0);
        String page = shadowOf(w).getLastLoadedUrl();
        // A true return means the page's WebViewClient handled the tel: link itself; the last
        // loaded URL must stay the same.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "tel:4001234567"));
        assertEquals(page, shadowOf(w).getLastLoadedUrl());
    }

    private String page() throws Exception {
        assertTrue(current instanceof SimpleWebViewActivity);
        // Fetches the URL last loaded into the WebView with HttpUtilService and returns the text,
        // since the WebView's content is not read back here.
        return HttpUtilService.getDataFromWebByInterface(shadowOf((WebView) ((ViewGroup) find("layout_content")).getChildAt(0)).getLastLoadedUrl());
    }
}
