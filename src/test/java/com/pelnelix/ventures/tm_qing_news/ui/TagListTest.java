/*
 * Robolectric tests of TagListActivity and SwitchCityActivity. The tag list is expected to show
 * two tabs and the two articles of the tag "民生". The region picker is drilled from a province to a
 * city, which it returns as its result, and a typed name filters the areas. The helpers text and
 * tap lay a list out and then read or click its rows.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldavel.backend.BackendRunner;
import com.pelnelix.ventures.tm_qing_news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The tag list pages the backend's tags; the region picker drills down and answers the city. */
@RunWith(BackendRunner.class)
public class TagListTest {

    @Test
    public void eachTagListsItsArticles() {
        Activity home = Robolectric.buildActivity(io.dcloud.PandoraEntry.class).setup().get();
        // start only starts the intent; the activity is built from the intent read off home.
        TagListActivity.start(home, "民生");
        Intent started = shadowOf(home).getNextStartedActivity();
        Activity tags = Robolectric.buildActivity(TagListActivity.class, started).setup().get();
        BackendRunner.await(() -> ((ViewPager) tags.findViewById(R.id.news_view_pager)).getAdapter() != null
                && ((ViewPager) tags.findViewById(R.id.news_view_pager)).getAdapter().getCount() == 2);
        // findViewById gives the first recycler_view in the tree, which may not exist until a
        // pager page is created, hence the null check.
        BackendRunner.await(() -> {
            RecyclerView list = tags.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter().getItemCount() == 2;  // the two articles of 民生
        });
    }

    @Test
    public void theRegionPickerAnswersTheChosenCity() {
        Activity picker = Robolectric.buildActivity(SwitchCityActivity.class).setup().get();
        RecyclerView areas = picker.findViewById(R.id.recycler_city);
        // The picker first lists one area, the province; tapping it loads two.
        BackendRunner.await(() -> areas.getAdapter().getItemCount() == 1);
        tap(areas, "广东省");
        BackendRunner.await(() -> areas.getAdapter().getItemCount() == 2);
        tap(areas, "汕尾市");
        // Tapping a city answers 10102 with its code and name as the picker's result.
        assertEquals(10102, shadowOf(picker).getResultCode());
        assertEquals("441500", shadowOf(picker).getResultIntent().getStringExtra("city_code"));
        assertEquals("汕尾市", shadowOf(picker).getResultIntent().getStringExtra("city_name"));
    }

    @Test
    public void theSearchFindsTheAreasByName() {
        Activity picker = Robolectric.buildActivity(SwitchCityActivity.class).setup().get();
        RecyclerView areas = picker.findViewById(R.id.recycler_city);
        ((EditText) picker.findViewById(R.id.edit_city)).setText("广州");
        // Typing alone must trigger the filter; one row, "广州市", is expected.
        BackendRunner.await(() -> areas.getAdapter().getItemCount() == 1 && "广州市".equals(text(areas, 0)));
    }

    /**
     * The list is laid out first so the row at that position exists; rows are expected to be
     * TextViews.
     */
    private static String text(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position)).getText().toString();
    }

    /**
     * Clicks the first laid-out row whose text equals name exactly, and fails with the name if no
     * row matches.
     */
    private static void tap(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (name.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
