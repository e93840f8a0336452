/*
 * Stops the test server before the discussion-posting screen opens. Both the screen's initial load
 * and a later send then end in their error toasts, and the screen stays open instead of finishing.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daltelor.wrggk.activity.CourseDiscussSortActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DataLayerTest extends AppTestBase {
    @Test
    public void unreachableServerTakesTheScreensErrorBranch() {
        // Stopping the server first means even the request started by opening the screen fails,
        // not only the send.
        server.stop();
        start(new Intent(RuntimeEnvironment.getApplication(), CourseDiscussSortActivity.class).putExtra("CourseID", "55"));
        idle(1000);
        assertEquals("网络连接异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        type("et_discuss_title", "标题");
        type("et_discuss_content", "内容");
        tap("btn_discuss_send");
        idle(1000);
        assertEquals("发表评论失败", ShadowToast.getTextOfLatestToast());
        assertTrue(current instanceof CourseDiscussSortActivity);
    }
}
