/*
 * Checks screens that list accounts or politics questions by waiting for the row counts the data
 * gives. The attention manager's search field, on the search action, starts SearchMediaActivity
 * with the results. The account picker opened with type 4 searches in place. The politics search,
 * the member's own questions and the ranking list each fill their recycler. The question composer
 * opens the account picker, whose first row returns RESULT_OK with a positive matrix_id.
 */
package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.await;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.caller;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.login;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.rows;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.started;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.StartClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Jobs 1 and 10 (their screens here): account search from the attention manager, the account picker of a question, and the politics search, mine and ranking. */
@RunWith(BackendRunner.class)
public class AccountsAndPoliticsListsTest {

    @Test
    public void theAttentionManagerSearchesAccountsByName() {
        login("1003", "王五");
        Activity caller = caller();
        StartClassUtils.startAttentManager(caller, 0);
        ConcerMoreActivity manager = started(caller, ConcerMoreActivity.class);
        EditText search = manager.findViewById(R.id.edit_search);
        search.setText("城市");
        // Sending IME_ACTION_SEARCH to the field acts as the keyboard's search key, with no button
        // involved.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchMediaActivity results = started(manager, SearchMediaActivity.class);
        View root = results.getWindow().getDecorView();
        await(() -> rows(root, R.id.recyclerView) == 2);
    }

    @Test
    public void theAccountPickerSearchesBeforeItsFirstPageArrives() {
        login("1003", "王五");
        // The search is run straight after setup, without waiting for the first page, and the one
        // matching row is what must remain in the list.
        SubscriptionActivity pick = Robolectric.buildActivity(SubscriptionActivity.class,
                new Intent().putExtra("type", 4)).setup().get();
        EditText search = pick.findViewById(R.id.edit_search);
        search.setText("教育");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = pick.getWindow().getDecorView();
        await(() -> rows(root, R.id.recycler_view) == 1);
    }

    @Test
    public void politicsSearchMineAndRanking() {
        login("1002", "李四");
        PoliticsSearchActivity search = Robolectric.buildActivity(PoliticsSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_key)).setText("路灯");
        search.findViewById(R.id.tv_search).performClick();
        View searched = search.getWindow().getDecorView();
        await(() -> rows(searched, R.id.recycler) == 1);

        // Built directly rather than through a helper; each screen's rows are awaited in its own
        // window.
        MyAskActivity mine = Robolectric.buildActivity(MyAskActivity.class).setup().get();
        View asked = mine.getWindow().getDecorView();
        await(() -> rows(asked, R.id.recycler) == 2);

        PoliticalistActivity ranking = Robolectric.buildActivity(PoliticalistActivity.class).setup().get();
        View ranked = ranking.getWindow().getDecorView();
        await(() -> rows(ranked, R.id.recycler) == 2);
    }

    @Test
    public void theQuestionComposerPicksAnAccount() {
        login("1003", "王五");
        Activity caller = caller();
        StartClassUtils.startMediaActivity(caller, PostMediaActivity.QA_TYPE);
        PostMediaActivity post = started(caller, PostMediaActivity.class);
        post.findViewById(R.id.tv_check_media).performClick();
        SubscriptionActivity pick = started(post, SubscriptionActivity.class);
        View root = pick.getWindow().getDecorView();
        await(() -> rows(root, R.id.recycler_view) > 0);
        // Clicking the first row is what sets the picker's result.
        MatrixScreens.row(root, R.id.recycler_view, 0).performClick();

        // The picker hands the account back through its result rather than a new screen, so the
        // composer can read the chosen matrix_id.
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertTrue(shadowOf(pick).getResultIntent().getIntExtra("matrix_id", 0) > 0);
    }
}
