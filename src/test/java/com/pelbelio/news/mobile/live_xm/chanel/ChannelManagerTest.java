/*
 * Seeds ten "video" channels through ChannelUtils, then opens ChanelManageActivity. It drives
 * ItemDragHelperCallback by hand to move one channel, and checks that the activity returns
 * RESULT_OK and that the saved order changed.
 */
package com.pelbelio.news.mobile.live_xm.chanel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.LiveBackend;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelbelio.news.mobile.live_xm.util.ChannelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The channel manager saves the user's new order after a drag. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

    @Test
    public void aDraggedChannelKeepsItsNewPlace() {
        // Plates 1 to 10 are named "频道1" to "频道10" and saved before the screen is built, so it
        // reads them at creation.
        List<VideoCategory> all = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            VideoCategory category = new VideoCategory();
            category.plate_id = i;
            category.plate_name = "频道" + i;
            all.add(category);
        }
        ChannelUtils.saveAllChannel(RuntimeEnvironment.getApplication(), all, "video");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChanelManageActivity.class).putExtra("type", "video");
        ChanelManageActivity activity = Robolectric.buildActivity(ChanelManageActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_channel);
        // The grid holds 12 items for 10 channels; in the move below, adapter position 1 holds the
        // first saved channel.
        LiveBackend.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12);

        // Row 0 is fetched before the view holders at positions 1 and 2 are looked up.
        LiveBackend.row(grid, 0);
        ItemDragHelperCallback drag = new ItemDragHelperCallback();
        // Moving position 1 onto 2 swaps the first two saved channels: plate order 1, 2 becomes 2,
        // 1, as checked below.
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(1), grid.findViewHolderForAdapterPosition(2));
        // clearView ends the drag, and the result code is awaited only after it.
        drag.clearView(grid, grid.findViewHolderForAdapterPosition(2));
        LiveBackend.await(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertEquals(2, ChannelUtils.getChannelWarp(activity, "video", null).myChannel.get(0).getPlate_id());
        assertEquals(1, ChannelUtils.getChannelWarp(activity, "video", null).myChannel.get(1).getPlate_id());
    }
}
