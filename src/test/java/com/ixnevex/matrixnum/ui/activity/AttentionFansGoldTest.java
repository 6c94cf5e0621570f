/*
 * Signs in as member 1001, opens account 1's home and waits for its name, then walks on from that
 * home. The fans count opens FansAttentActivity, where removing the first fan drops the rows by
 * one with a success toast. The gold count opens MyGoldActivity showing 300, and its record link
 * opens GoldRecordActivity with one row. The attention link opens ConcerMoreActivity with two
 * tabs.
 */
package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.await;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.caller;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.login;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.row;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.rows;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.started;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.StartClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The owner's attention manager, fans with remove, and gold with its records. */
@RunWith(BackendRunner.class)
public class AttentionFansGoldTest {

    /**
     * Waiting for the account name makes sure the home has loaded before its counts are tapped.
     */
    private PersonalMatrixActivity ownHome() {
        login("1001", "张三");
        Activity caller = caller();
        StartClassUtils.startPersonMatrix(caller, 1);
        PersonalMatrixActivity home = started(caller, PersonalMatrixActivity.class);
        await(() -> "城市日报".equals(text(home, R.id.text_factory)));
        return home;
    }

    @Test
    public void theOwnerRemovesAFan() {
        PersonalMatrixActivity home = ownHome();
        home.findViewById(R.id.tv_fans_num).performClick();
        FansAttentActivity fans = started(home, FansAttentActivity.class);
        View root = fans.getWindow().getDecorView();
        await(() -> rows(root, R.id.recycler_fans) > 0);
        // Taken only once rows have appeared, so before - 1 is checked against a loaded list and
        // not an empty one.
        int before = rows(root, R.id.recycler_fans);

        row(root, R.id.recycler_fans, 0).findViewById(R.id.tv_remove).performClick();
        await(() -> rows(root, R.id.recycler_fans) == before - 1);
        // The toast is compared with the string resource after the row count has already dropped.
        assertEquals(fans.getString(R.string.matrix_like_remove_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerSeesGoldAndItsRecordsAndTheAttentionTabs() {
        PersonalMatrixActivity home = ownHome();
        home.findViewById(R.id.tv_gold).performClick();
        MyGoldActivity gold = started(home, MyGoldActivity.class);
        assertEquals("300", text(gold, R.id.gold_num));
        gold.findViewById(R.id.tv_record).performClick();
        GoldRecordActivity records = started(gold, GoldRecordActivity.class);
        View root = records.getWindow().getDecorView();
        await(() -> rows(root, R.id.water_recycler) == 1);

        // The home is still alive after the gold screens were started from it, so its attention
        // link is clicked directly.
        home.findViewById(R.id.text_attention).performClick();
        ConcerMoreActivity attention = started(home, ConcerMoreActivity.class);
        assertEquals(2, ((ViewPager) attention.findViewById(R.id.concerviewPager)).getAdapter().getCount());
    }
}
