package com.bravanex.android.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerLoopTest {

    @Test
    public void cyclicBannerGoesOnFromTheLastItemToTheFirstAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity);
        banner.setCyclicEnable(true);
        banner.setAutoInterval(1000L);
        Adapter<String> adapter = new Adapter<String>() {
            @Override
            public View getItemView(ViewGroup parent, String data, int position) {
                TextView view = new TextView(parent.getContext());
                view.setText(data);
                return view;
            }
        };
        banner.setAdapter(adapter);
        List<Integer> selected = new ArrayList<>();
        banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        activity.setContentView(banner);
        adapter.setData(Arrays.asList("a", "b", "c"));
        adapter.notifyDataSetChanged();
        banner.autoPay();
        selected.clear();

        for (int i = 0; i < 4; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList(1, 2, 0, 1), selected);

        banner.setCurrentItem(banner.getCurrentItem() - 2);
        assertEquals(2, (int) selected.get(selected.size() - 1));
    }
}
