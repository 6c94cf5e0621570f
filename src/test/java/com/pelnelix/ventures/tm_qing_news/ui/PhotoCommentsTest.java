/*
 * Robolectric tests of the picture-news comments page. openComments signs a user in, goes from
 * home through the photo screen to TMPhotosCommentsActivity and waits until its list shows the
 * item's one comment. The tests then write and delete a comment with emoticons; like, open the
 * replies of and report another's comment; and check that a row moved up by a report keeps a like
 * given in its replies. Lists are measured and laid out by hand so that their rows exist as child
 * views.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.ui.dialog.SubCommentsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;

/** Picture-news comments: a signed-in user writes one with emoticons and sends it, the list shows it, and its author deletes it. */
@RunWith(BackendRunner.class)
public class PhotoCommentsTest {

    /**
     * Takes the next intent started by from, checks its target class and builds that activity with
     * the same intent, so its extras reach the new screen.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** a signed-in user opens the comments of a picture news item, which show its one comment */
    private static TMPhotosCommentsActivity openComments() {
        // The user is saved with a token before navigating, so the pages see a signed-in user.
        User user = new User();
        user.setId("1001");
        user.setName("张三");
        user.setToken("token-1001");
        UserManager.getInstance().saveUser(user);
        Activity home = Robolectric.buildActivity(io.dcloud.PandoraEntry.class).setup().get();
        NavigateUtils.navigate2Pic(home, 103, 1, "图说：第一场雪");
        TMNewsPhotosActivity photos = open(home, TMNewsPhotosActivity.class);
        // The comment button is found by its text and awaited until enabled, since it is only
        // enabled once the photo item has loaded.
        BackendRunner.await(() -> find(photos, "评论").isEnabled());
        find(photos, "评论").performClick();
        TMPhotosCommentsActivity page = open(photos, TMPhotosCommentsActivity.class);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 1);
        // Without this measure and layout the RecyclerView has no child views, and getChildAt
        // would return null in the tests.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return page;
    }

    @Test
    public void aSentCommentWithEmoticonsShowsAndItsAuthorDeletesIt() {
        TMPhotosCommentsActivity page = openComments();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        EditText input = page.findViewById(R.id.et_input);
        input.setText("注意防寒");
        // The cursor is placed after the four characters, so the emoticons are appended.
        input.setSelection(4);

        // the emoticon panel: a tap inserts an emoticon's code, the second set's tab switches sets, the
        // delete key takes a whole emoticon away
        page.findViewById(R.id.emoji).performClick();
        // The panel's first child is the emoticon grid and its second the tab bar; the test
        // depends on that order.
        LinearLayout panel = (LinearLayout) ((ViewGroup) page.findViewById(R.id.fl_emoji)).getChildAt(0);
        GridView grid = (GridView) panel.getChildAt(0);
        LinearLayout bar = (LinearLayout) panel.getChildAt(1);
        grid.performItemClick(null, 0, 0);
        bar.getChildAt(1).performClick();
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 0, 0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // Trace: the first tap adds "[微笑]" from the first set; the tab switches to the second set;
        // two taps add its first code twice; the delete key, the bar's last child, removes one
        // whole code. That leaves the text, "[微笑]" and one code, drawn as two ImageSpans.
        String sent = "注意防寒[微笑]" + XlhEmoticonUtils.getEmoticonList().get(0).getCode();
        assertEquals(sent, input.getText().toString());
        assertEquals(2, input.getText().getSpans(0, input.length(), ImageSpan.class).length);

        page.findViewById(R.id.send).performClick();
        // Awaiting 2 items means the sent comment was added next to the existing one.
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 2);

        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // The loop finds the new comment by its text instead of assuming its position in the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content.getText().toString().contains("注意防寒")) {
                // the list shows both codes as images
                assertEquals(2, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
                list.getChildAt(i).findViewById(R.id.delet).performClick();
            }
        }
        // After the delete the list is back to its single original comment.
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 1);
    }

    /** Another's comment: a like reaches the backend, its replies open, and a report hides it. */
    @Test
    public void anothersCommentIsLikedItsRepliesOpenAndAReportHidesIt() {
        // Clearing the toasts makes the await below wait for this like's toast, not one left by an
        // earlier step.
        ShadowToast.reset();
        ((RecyclerView) openComments().findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.star_num).performClick();
        BackendRunner.await(() -> ShadowToast.getTextOfLatestToast() != null);

        // The comments are opened again so the list is reloaded from the backend; the row's
        // star_num of "1" shows the like was stored there.
        TMPhotosCommentsActivity page = openComments();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        View row = list.getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.star_num)).getText().toString());

        row.findViewById(R.id.reply_num).performClick();
        // The replies dialog is found by the tag SubCommentsDialog's class name, and polled until
        // its view shows the reply "李四: 多穿点".
        BackendRunner.await(() -> {
            DialogFragment replies = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(SubCommentsDialog.class.getName());
            ArrayList<View> found = new ArrayList<>();
            if (replies != null && replies.getView() != null) {
                replies.getView().findViewsWithText(found, "李四: 多穿点", View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });

        row.findViewById(R.id.iv_close).performClick();
        PopupMenu reasons = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item's listener is called directly with the first reason, in place of a tap on
        // the popup.
        shadowOf(reasons).getOnMenuItemClickListener().onMenuItemClick(reasons.getMenu().getItem(0));
        // A successful report both toasts and takes the reported comment out of the list, leaving
        // it empty.
        BackendRunner.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 0);
    }

    /** A row that moves up when the comment above it is reported still takes its replies' like. */
    @Test
    public void aRowMovedUpTakesTheLikeGivenInItsReplies() {
        TMPhotosCommentsActivity page = openComments();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        ((EditText) page.findViewById(R.id.et_input)).setText("路面结冰");
        page.findViewById(R.id.send).performClick();
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);

        // Row 0 is reported with the fourth reason; the user's own comment then moves up to
        // position 0.
        list.getChildAt(0).findViewById(R.id.iv_close).performClick();
        PopupMenu reasons = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(reasons).getOnMenuItemClickListener().onMenuItemClick(reasons.getMenu().getItem(3));
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View mine = list.getChildAt(0);
        mine.findViewById(R.id.reply_num).performClick();
        // Idling the main looper runs the pending fragment transaction, so findFragmentByTag below
        // finds the replies dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment replies = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(SubCommentsDialog.class.getName());
        find(replies.getView(), "点赞").performClick();
        // Each poll lays out the list again so row 0 is rebound with the latest like count.
        BackendRunner.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            return "1".equals(((TextView) list.getChildAt(0).findViewById(R.id.star_num)).getText().toString());
        });

        replies.dismiss();
        // The user deletes their own comment, now at row 0, and the delete toast is awaited.
        list.getChildAt(0).findViewById(R.id.delet).performClick();
        BackendRunner.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Button find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Returns the first view with the text and casts it to Button; it throws if no view matches or
     * the match is not a Button.
     */
    private static Button find(View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }
}
