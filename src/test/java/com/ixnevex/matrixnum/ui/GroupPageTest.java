/*
 * Opens a circle's page the way the app's helper does: a bare caller activity runs
 * startTopicActivity, and the intent it started is built into ShortClassActivity. The test waits
 * for the member count text, then for the first fragment's video list to hold two items. It then
 * taps the follow button and waits for the count to rise by one, with the button showing the
 * cancel-follow label.
 */
package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.utils.StartClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** A circle's page lists its short videos and its members, and the user joins it. */
@RunWith(BackendRunner.class)
public class GroupPageTest {

    @Test
    public void theCirclesVideosAndJoining() {
        MatrixTesting.login();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StartClassUtils.startTopicActivity(caller, "group", 1, "城市圈");
        // The started intent is read back from the caller, so the page receives exactly the extras
        // the helper put in it.
        Intent start = shadowOf(caller).getNextStartedActivity();
        ShortClassActivity page = Robolectric.buildActivity(ShortClassActivity.class, start).setup().get();
        TextView members = page.findViewById(R.id.follow_num);
        BackendRunner.await(() -> "1人关注".equals(members.getText().toString()));

        // The first fragment in the manager is taken as the tab whose view holds the video list
        // checked next.
        Fragment all = page.getSupportFragmentManager().getFragments().get(0);
        RecyclerView videos = all.requireView().findViewById(R.id.water_recycler);
        BackendRunner.await(() -> videos.getAdapter().getItemCount() == 2);

        // After the tap, the count text goes from the one-member text to the two-member text, and
        // the button's label is compared with the string resource, not a literal.
        page.findViewById(R.id.tv_follow).performClick();
        BackendRunner.await(() -> "2人关注".equals(members.getText().toString()));
        assertEquals(page.getString(R.string.matrix_like_short_cancle_attent), ((TextView) page.findViewById(R.id.tv_follow)).getText().toString());
    }
}
