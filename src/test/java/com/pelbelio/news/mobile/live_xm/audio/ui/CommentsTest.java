/*
 * Drives the comment screens against the backend reached through LiveBackend, always comparing the
 * screen with counts read from that backend. The first test opens AudioCommentActivity for video
 * 21 as a guest and checks the list and the tab's total. A send click then starts the login action
 * instead of posting. After signing in as user 1001 the test posts a comment, deletes the new row
 * and reports row 0. The second test opens SecondaryCommActivity on comment 301, follows its
 * bottom bar into VideoDYinDialog and posts a reply there. It then hands the dialog's result back
 * to the reply screen and checks that the list grows.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelbelio.news.mobile.live_xm.LiveBackend;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.video.SecondaryCommActivity;
import com.pelbelio.news.mobile.live_xm.video.VideoDYinDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The comment panels (list, add with emoji, delete one's own, report another's, reply). */
@RunWith(BackendRunner.class)
public class CommentsTest {

    /**
     * Builds an explicit intent for the given activity class in the test application; it carries
     * no extras, so callers add the video id themselves.
     */
    private static Intent video(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void listsAddsDeletesAndReports() throws Exception {
        // Starting as a guest makes the first send click below go to login rather than post.
        UserManager.getInstance().logout();
        AudioCommentActivity activity = Robolectric.buildActivity(AudioCommentActivity.class,
                video(AudioCommentActivity.class).putExtra("video_id", 21)).setup().get();
        // The adapter is compared with the first-level comments (parent "0"), while the tab is
        // compared with the video's comment_count; if the backend reports 7, the tab must read
        // "全部评论(7)".
        int firstLevel = LiveBackend.comments(21, "0").size();
        int total = LiveBackend.get("fcvideo/video/videoInfoFront?video_id=21").getAsJsonObject("data").get("comment_count").getAsInt();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TextView tab = activity.findViewById(R.id.comment_tab_tv);
        LiveBackend.await(() -> list.getAdapter().getItemCount() == firstLevel && tab.getText().toString().equals("全部评论(" + total + ")"));

        EditText input = activity.findViewById(R.id.et_send);
        input.setText("好[微笑]");
        activity.findViewById(R.id.send_comment_ib).performClick();
        // As a guest, send starts an activity whose action is the package name plus
        // ".usercenter.login".
        assertEquals(activity.getPackageName() + ".usercenter.login", shadowOf(activity).getNextStartedActivity().getAction());

        // The input still holds "好[微笑]", so the same click now posts it, and both the row count
        // and the tab total rise by one.
        LiveBackend.signIn("1001");
        activity.findViewById(R.id.send_comment_ib).performClick();
        LiveBackend.await(() -> list.getAdapter().getItemCount() == firstLevel + 1 && tab.getText().toString().equals("全部评论(" + (total + 1) + ")"));

        // The new comment is the last row, at index firstLevel; in its menu, item 0 deletes it.
        LiveBackend.row(list, firstLevel).findViewById(R.id.more_tv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        LiveBackend.await(() -> list.getAdapter().getItemCount() == firstLevel && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deletion is checked in the backend too, not only in the adapter.
        assertEquals(firstLevel, LiveBackend.comments(21, "0").size());

        // Row 0's menu starts with "不想看到此评论" (don't want to see this comment); item 1 reports it,
        // and a successful report also drops the row, leaving firstLevel - 1.
        LiveBackend.row(list, 0).findViewById(R.id.more_tv).performClick();
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("不想看到此评论", actions.getListView().getAdapter().getItem(0));
        shadowOf(actions).clickOnItem(1);
        LiveBackend.await(() -> list.getAdapter().getItemCount() == firstLevel - 1 && "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReplyIsPostedFromTheInputPanelAndListed() throws Exception {
        LiveBackend.signIn("1001");
        // This screen takes different keys from AudioCommentActivity: "videoId", a string
        // "commentId" and "platId".
        Intent extras = video(SecondaryCommActivity.class).putExtra("videoId", 21).putExtra("commentId", "301").putExtra("platId", 1);
        ActivityController<SecondaryCommActivity> replyScreen = Robolectric.buildActivity(SecondaryCommActivity.class, extras).setup();
        SecondaryCommActivity replies = replyScreen.get();
        // Replies are counted under parent "301", the commentId passed above.
        int before = LiveBackend.comments(21, "301").size();
        RecyclerView list = replies.findViewById(R.id.second_comm_recycler);
        LiveBackend.await(() -> list.getAdapter().getItemCount() == before);

        // The bottom bar opens the input panel as an activity for result, and the intent it
        // started is used to build that panel.
        replies.findViewById(R.id.linear_bottom).performClick();
        Intent input = shadowOf(replies).getNextStartedActivityForResult().intent;
        VideoDYinDialog panel = Robolectric.buildActivity(VideoDYinDialog.class, input).setup().get();
        ((EditText) panel.findViewById(R.id.et_input)).setText("我也觉得[微笑]");
        panel.findViewById(R.id.send_comment_dy).performClick();
        LiveBackend.await(panel::isFinishing);
        // After posting, the panel finishes with result code 100012.
        assertEquals(100012, shadowOf(panel).getResultCode());

        // Delivering that code and the panel's result intent to the reply screen is what the list
        // growth below is awaited after.
        shadowOf(replies).receiveResult(input, 100012, shadowOf(panel).getResultIntent());
        LiveBackend.await(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals(before + 1, LiveBackend.comments(21, "301").size());
        replyScreen.pause().stop().destroy();
    }
}
