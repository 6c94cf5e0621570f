/*
 * Drives TvShowDetailsFragment, created by class name with other_class_id 9, inside a bare
 * FragmentActivity. The fragment loads its stations into the strip from the backend; the test
 * waits for two. After each interaction drawn() lays the whole view out at phone size, and the
 * state is then read through marked() and pages(). Clicking a MagicIndicator tab moves the
 * ViewPager, and clicking a station changes both the marked circle and the day pages' texts.
 */
package com.ixnevex.tvlive2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldavel.backend.BackendRunner;
import com.xw.tvlive2.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** A TV channel page as the news channels make it: the tabs switch the day pages; the strip marks the chosen station. */
@RunWith(BackendRunner.class)
public class StationPagesTest {

    /** the view, drawn */
    private static View drawn(View view) {
        // Measuring and laying out at a fixed 1080×1920 makes the RecyclerView bind its rows and
        // the pager attach its pages, which findViewHolderForAdapterPosition and getChildAt need.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static boolean marked(RecyclerView strip, int position) {
        // The view holder is null if the row isn't laid out, and the cast fails if frame_show's
        // background is not a GradientDrawable.
        GradientDrawable circle = (GradientDrawable) strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frame_show).getBackground();
        // getColor() returns a ColorStateList, so its default color is compared with white; a
        // white fill means the station is chosen.
        return circle.getColor().getDefaultColor() == Color.WHITE;
    }

    /** the texts of the day pages the pager holds */
    private static String pages(ViewPager pager) {
        StringBuilder texts = new StringBuilder();
        // Only the pages the pager currently holds as children count, normally the current one and
        // its neighbours, and each child is assumed to be a TextView.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The '|' separator keeps the texts of neighbouring pages from running together into
            // false matches.
            texts.append(((TextView) pager.getChildAt(i)).getText()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void tabsSwitchTheDayPagesAndTheStripMarksTheChosenStation() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putInt("other_class_id", 9);
        Fragment fragment = Fragment.instantiate(activity, "com.ixnevex.tvlive2.ui.TvShowDetailsFragment", args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        RecyclerView strip = root.findViewById(R.id.station_list);
        ViewPager pager = root.findViewById(R.id.tv_pager);
        // The strip fills asynchronously; laying out before both stations arrive would leave
        // marked() with no holder to read.
        BackendRunner.await(() -> strip.getAdapter().getItemCount() == 2);
        drawn(root);
        assertEquals(true, marked(strip, 0));
        assertEquals(false, marked(strip, 1));

        // The CommonNavigator is the indicator's first child, and its title container holds the
        // tab views in order, so child 1 is the second day.
        ViewGroup tabs = ((CommonNavigator) ((MagicIndicator) root.findViewById(R.id.tv_indicator)).getChildAt(0)).getTitleContainer();
        tabs.getChildAt(1).performClick();
        drawn(root);
        assertEquals(1, pager.getCurrentItem());
        // The second day page of the first station lists the 20:00 drama.
        assertNotEquals(-1, pages(pager).indexOf("20:00 电视剧"));

        // Choosing the second station reloads the day pages: the first station's entry disappears
        // and the second station's entry appears, while the white circle moves from row 0 to row
        // 1.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        drawn(root);
        assertEquals(false, marked(strip, 0));
        assertEquals(true, marked(strip, 1));
        assertEquals(-1, pages(pager).indexOf("20:00 电视剧"));
        assertNotEquals(-1, pages(pager).indexOf("10:00 体育赛事"));
    }
}
