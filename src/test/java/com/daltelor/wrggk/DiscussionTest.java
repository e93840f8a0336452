/*
 * Tests of course discussion topics and replies, mostly reached from the player's comment tab,
 * which openCommentTab opens as a logged-in user. Topics are opened from the latest list or the
 * full list, posted through CourseDiscussSortActivity and answered in
 * CourseCurriculumContentActivity. After each post the list is pulled to refresh before the new
 * text is looked up. The h1200dp qualifier gives a tall screen, so more rows of each list are laid
 * out and can be found.
 */
package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.daltelor.wrggk.activity.CourseCurriculumContentActivity;
import com.daltelor.wrggk.activity.CourseDiscussListActivity;
import com.daltelor.wrggk.activity.CourseDiscussSortActivity;
import com.daltelor.wrggk.activity.courselearnplayer.CourseInterferceWebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


@Config(qualifiers = "h1200dp")
public class DiscussionTest extends AppTestBase {
    private void openCommentTab() {
        loggedIn();
        startPlayer("55", "7", "项目管理基础");
        tap("viewpager_tv2");
        later(1000); // the lists load after a 900 ms delay (or the detail's 1 s sleep)
    }

    @Test
    public void latestTopicsOpenTopicAndFullList() {
        openCommentTab();
        find("视频很清楚");
        // The link text carries the topic count: 3 before any post, and 4 once the posting test
        // has added one.
        tap("全部3条评论");
        assertTrue(current instanceof CourseDiscussListActivity);
        idle(1500);
        find("视频很清楚");
        back();
        tap("期末考试范围");
        assertTrue(current instanceof CourseCurriculumContentActivity);
        later(1000);
        find("期末考试包括第二章吗？");
        find("包括，第二章是考试重点。");
    }

    @Test
    public void postTopicRefusesEmptyFieldsAndShowsInList() {
        openCommentTab();
        tap("iv_create_discuss");
        assertTrue(current instanceof CourseDiscussSortActivity);
        idle(1500);
        tap("btn_discuss_send");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type("et_discuss_title", "甘特图怎么画");
        tap("btn_discuss_send");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // Tapping a category label fills tv_discuss_sort_target. The posted topic later shows that
        // choice as "来自：甘特图".
        tap("甘特图");
        assertEquals("甘特图", text("tv_discuss_sort_target"));
        type("et_discuss_content", "请老师讲一下。");
        tap("btn_discuss_send");
        idle(1500);
        assertEquals("发表评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(current instanceof CourseInterferceWebActivity);
        // This list is not looked up by ID. Instead the code climbs from a known row to its
        // XRefreshView ancestor and pulls that down to reload.
        View list = find("全部3条评论");
        while (!(list instanceof XRefreshView)) list = (View) list.getParent();
        pull(list, true);
        find("甘特图怎么画");
        find("来自：甘特图");
        find("全部4条评论");
    }

    @Test
    public void topicAndReplyKeepAmpersandsAndSpaces() {
        openCommentTab();
        tap("iv_create_discuss");
        idle(1500);
        // The title and body contain & and spaces. The test checks that these come back unchanged
        // in the list, the topic view and a reply after the round trip through the server.
        type("et_discuss_title", "甘特图 & 网络图");
        type("et_discuss_content", "A&B 的区别");
        tap("btn_discuss_send");
        idle(1500);
        View list = find("全部3条评论");
        while (!(list instanceof XRefreshView)) list = (View) list.getParent();
        pull(list, true);
        tap("甘特图 & 网络图");
        later(1000);
        find("A&B 的区别");
        type("commentContentId", "谢谢 & 再见");
        tap("sendContentBtn");
        idle(1500);
        pull(find("course_curriculum_content_listview"), true);
        find("谢谢 & 再见");
    }

    @Test
    public void replyToTopicAndToAReplyShowInList() {
        // Opens the reply screen directly for topic 3 of course 55 as user 1001, with the topic's
        // author and text passed as extras instead of going through the player.
        start(new Intent(RuntimeEnvironment.getApplication(), CourseCurriculumContentActivity.class).putExtra("userID", "1001").putExtra("courseID", "55")
                .putExtra("resourceID", "0").putExtra("subjectID", "3").putExtra("subjectUserName", "张三").putExtra("subjectContent", "讲义可以离线看吗？"));
        later(1000);
        tap("sendContentBtn");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        type("commentContentId", "谢谢，已下载。");
        tap("sendContentBtn");
        idle(1500);
        assertEquals("发表评论成功", ShadowToast.getTextOfLatestToast());
        pull(find("course_curriculum_content_listview"), true);
        find("可以，下载后离线打开。");
        find("谢谢，已下载。");
        // Tapping an existing reply makes the next post an answer to that reply's author. The list
        // then shows the new post with the "回复 王老师：" prefix.
        tap("可以，下载后离线打开。");
        type("commentContentId", "好的。");
        tap("sendContentBtn");
        idle(1500);
        pull(find("course_curriculum_content_listview"), true);
        find("回复 王老师：好的。");
    }
}
