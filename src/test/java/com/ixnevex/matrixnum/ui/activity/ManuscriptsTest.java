/*
 * Drives ManuscriptActivity as StartClassUtils.startManuscript opens it after a login, and finds
 * each tab's page through the fragment manager by its "status" argument. One test deletes a draft
 * from the first tab and checks that the draft tab's list shrinks by one. The other calls the
 * delete API directly for content 21 and expects 403. The backend behind BackendRunner supplies
 * the rows, so the tests wait with await rather than asserting right after a click.
 */
package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.await;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.caller;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.login;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.row;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.rows;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.started;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.StartClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The user's manuscripts in tabs by review status, a draft deleted from its row in every tab; only one's own. */
@RunWith(BackendRunner.class)
public class ManuscriptsTest {

    @Test
    public void listsEachStatusAndDeletesADraft() {
        login("1001", "张三");
        Activity caller = caller();
        StartClassUtils.startManuscript(caller);
        ManuscriptActivity manuscripts = started(caller, ManuscriptActivity.class);
        ViewPager pager = manuscripts.findViewById(R.id.viewPager_manuscript);
        View all = page(manuscripts, pager, 0);
        // The first tab must hold at least four rows before it is scanned for a draft further
        // down.
        await(() -> rows(all, R.id.water_recycler) >= 4);

        pager.setCurrentItem(4);
        View drafts = page(manuscripts, pager, 4);
        await(() -> rows(drafts, R.id.water_recycler) > 0);
        // before is the draft count read on tab 4; with 2 drafts, for example, the wait after the
        // delete ends when the list holds 1.
        int before = rows(drafts, R.id.water_recycler);
        // deleted in the 全部 tab, the draft leaves the 草稿 tab too
        pager.setCurrentItem(0);
        int draft = 0;
        // The scan starts at position 0 and has no upper bound, so it relies on a row labelled 草稿
        // being among the rows the list lays out.
        while (!"草稿".equals(((TextView) row(all, R.id.water_recycler, draft).findViewById(R.id.tv_menuscript_state)).getText().toString())) {
            draft++;
        }
        row(all, R.id.water_recycler, draft).findViewById(R.id.tv_manuscript_delet).performClick();
        // The wait watches the draft tab's list rather than the first tab's, so it proves the
        // deletion reached another page.
        await(() -> rows(drafts, R.id.water_recycler) == before - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherAccountsManuscriptIsNotDeleted() {
        login("1001", "张三");
        // 期末考试安排, 教育在线's
        assertEquals(403, MatrixTesting.answer(Api.getInstance().service.deleteContent(21, 1)).code);
    }

    /**
     * Maps the tab index to a status through {0, 1, 2, 3, 10}, so index 4 becomes 10, and returns
     * the view of the first fragment whose "status" argument equals it. Fragments with null
     * arguments are skipped. One with arguments but no "status" key reads as 2, so it matches
     * index 2.
     */
    private static View page(ManuscriptActivity activity, ViewPager pager, int index) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("status", 2) == new int[] {0, 1, 2, 3, 10}[index]) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }
}
