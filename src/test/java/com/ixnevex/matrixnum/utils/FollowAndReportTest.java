/*
 * Opens the DialogUtils.showDialog dialog for account 2 on a plain activity and taps its follow
 * and report entries. Outcomes are checked against the follow list fetched straight from the API,
 * the refresh callback, or toasts. The same tv_unsubscribe entry follows or unfollows depending on
 * the followState passed in, and while logged out it starts the login action. A separate test
 * calls FollowUtils.matrixFollowState for an account the backend refuses.
 */
package com.ixnevex.matrixnum.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.network.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** A row's "more" dialog follows, unfollows and reports its account, behind the login. */
@RunWith(BackendRunner.class)
public class FollowAndReportTest {

    /**
     * Fetches the follow list for user 1001 with arguments 1 and 1, and reports whether any entry
     * carries the id. Only the entries in that one answer are searched.
     */
    private static boolean follows(int matrixId) {
        for (MatrixInfo info : MatrixTesting.answer(Api.getInstance().service.getFollowList("1001", 1, 1)).attent.matrixInfos) {
            if (info.matrix_id == matrixId) return true;
        }
        return false;
    }

    private static Dialog dialog(Activity activity, int followState, AtomicBoolean refreshed) {
        // The last argument is the refresh callback that sets refreshed; the dialog is read back
        // as the latest one shown.
        DialogUtils.getInstance().showDialog(activity, 2, "1001", 1, 21, 0, 0, followState, () -> refreshed.set(true));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void followThenUnfollowThenReport() {
        MatrixTesting.login();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean refreshed = new AtomicBoolean();
        // With followState 0 the entry follows, and once the refresh fires the follow list must
        // contain account 2.
        dialog(activity, 0, refreshed).findViewById(R.id.tv_unsubscribe).performClick();
        BackendRunner.await(refreshed::get);
        assertTrue(follows(2));

        // Resetting refreshed makes the next await wait for the unfollow's own callback instead of
        // returning on the earlier one.
        refreshed.set(false);
        // With followState 1 the same entry unfollows, so account 2 must be gone from the list.
        dialog(activity, 1, refreshed).findViewById(R.id.tv_unsubscribe).performClick();
        BackendRunner.await(refreshed::get);
        assertFalse(follows(2));

        Dialog report = dialog(activity, 0, refreshed);
        report.findViewById(R.id.tv_report).performClick();
        ListView reasons = report.findViewById(R.id.listView);
        // Reason position 1 is chosen with a null view, so only the position and id reach the
        // list's listener before tv_finish submits.
        reasons.performItemClick(null, 1, 1);
        report.findViewById(R.id.tv_finish).performClick();
        BackendRunner.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFollowTheServerRefusesFails() {
        MatrixTesting.login();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> answer = new AtomicReference<>();
        // The backend refuses account 999, so onFail must receive 账号不存在; answer stays null until
        // either callback runs, which is what the await relies on.
        FollowUtils.matrixFollowState(activity, 999, "1001", 0, null, new FollowUtils.FollowMatrixCallBack() {
            @Override
            public void onSucc(String msg) {
                answer.set("followed");
            }

            @Override
            public void onFail(String error) {
                answer.set(error);
            }
        });
        BackendRunner.await(() -> answer.get() != null);
        assertEquals("账号不存在", answer.get());
    }

    @Test
    public void loggedOutTheDialogOpensTheLogin() {
        MatrixTesting.logout();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog(activity, 0, new AtomicBoolean()).findViewById(R.id.tv_unsubscribe).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        // While logged out, the tap must start an intent carrying the usercenter login action.
        assertEquals("com.caldavel.app.usercenter.login", login.getAction());
    }
}
