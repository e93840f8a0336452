/*
 * Robolectric tests of standalone screens: an organization page, QR-code login setup, the user
 * agreement and the downloaded-lesson list. Each one starts its activity with an explicit intent
 * from intent and asserts on text, visibility or which activity is current.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.daltelor.wrggk.activity.CaptureActivity;
import com.daltelor.wrggk.activity.CourseSourceDetailedActivity;
import com.daltelor.wrggk.activity.DownloadDetailsActivity;
import com.daltelor.wrggk.activity.LoginActivity;
import com.daltelor.wrggk.activity.SettingGuideActivity;
import com.daltelor.wrggk.activity.UserProtocolActivity;
import com.daltelor.wrggk.activity.coursedetail.CourseContentDetailsNew2Activity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class LegacyMiscTest extends AppTestBase {

    private Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void orgPageShowsInfoAndCoursesAndOpensOne() {
        start(intent(CourseSourceDetailedActivity.class).putExtra("orgId", "1").putExtra("title", "城市职业学院"));
        idle(2000);
        assertEquals("城市职业学院", text("course_sourse_detailed_title"));
        assertTrue(text("course_sourse_detailed_desrc").contains("城市职业学院是一所"));
        find("¥99.0");
        tap("管理沟通");
        assertTrue(current instanceof CourseContentDetailsNew2Activity);
        // The tapped course opens detail with course ID 60.
        assertEquals("60", current.getIntent().getStringExtra("courseID"));
    }

    @Test
    public void qrScanLeadsToLogin() throws Exception {
        start(SettingGuideActivity.class);
        assertEquals("登录配置", text("title_tv_act_name"));
        tap("setting_btn_layout");
        assertTrue(current instanceof CaptureActivity);
        // zxing encodes the URL into a 200x200 BitMatrix.
        BitMatrix m = new QRCodeWriter().encode("http://lms.example/", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Set modules become black (0) and the rest white (0xFFFFFF); BitMatrix.get takes column
        // then row, the same order as setRGB.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File f = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", f);
        // CaptureActivity is started again with the PNG's path in qr_image; the test expects the
        // decoded URL to reach LoginActivity as the taskcode extra.
        start(intent(CaptureActivity.class).putExtra("pandian", 2).putExtra("taskcode", "").putExtra("qr_image", f.getPath()));
        idle(3000);
        assertTrue(current instanceof LoginActivity);
        assertEquals("http://lms.example/", current.getIntent().getStringExtra("taskcode"));
    }

    @Test
    public void userProtocolShowsAndCloses() {
        start(UserProtocolActivity.class);
        find("用户协议");
        assertTrue(text("tv_user_protocol").contains("学习规范"));
        UserProtocolActivity a = (UserProtocolActivity) current;
        tap("activity_downlaod_details_back");
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadDetailsSelectDeleteAndCancel() {
        Bundle b = new Bundle();
        b.putString("title", "张志忠讲莫言");
        // Registers data-directory stats of 1000 blocks with 400 free and 400 available, so the
        // screen's storage figures have values to read.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        start(intent(DownloadDetailsActivity.class).putExtra("name", b));
        ListView list = (ListView) find("activity_download_details_listview");
        assertEquals(3, list.getCount());
        find("1. 1-1  张志忠讲莫言");
        // The view with id search switches the list into selection mode and shows the select-all
        // bar.
        tap("search");
        assertEquals(View.VISIBLE, find("activity_download_details_all_re").getVisibility());
        tap("2. 1-2  张志忠讲莫言");
        // The tapped second row is list child 1, and its checkbox must now be checked.
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.download_detatils_item_checkbox)).isChecked());
        tap("activity_download_details_detele");
        // After the delete, two rows remain and the numbers shift: lesson 1-3 is now labelled
        // "2.".
        assertEquals(2, list.getCount());
        find("2. 1-3  张志忠讲莫言");
        tap("search");
        tap("cancel");
        // Cancel hides the selection bar and brings back the search control.
        assertEquals(View.GONE, find("activity_download_details_all_re").getVisibility());
        assertEquals(View.VISIBLE, find("search").getVisibility());
    }
}
