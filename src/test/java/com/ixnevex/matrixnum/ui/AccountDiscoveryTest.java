/*
 * Hosts news-channel fragments by class name and waits with BackendRunner.await until a
 * RecyclerView adapter's count matches the backend. The recommended page is compared with getList
 * for user 1001 and then narrowed by a search. The follow page is compared with getFollowList
 * after following account 3. The area channel, given a plate_type argument, must list two
 * accounts.
 */
package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.network.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The news channels' account pages list the backend's accounts, search them, and show a field's accounts. */
@RunWith(BackendRunner.class)
public class AccountDiscoveryTest {

    /**
     * The adapter can still be null before the page sets it, so callers check for null before
     * counting.
     */
    private static RecyclerView.Adapter<?> list(Fragment page) {
        return ((RecyclerView) page.requireView().findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void recommendedAccountsAndTheirSearch() {
        MatrixTesting.login();
        // the name the news channels give the "matrixRecommend" page
        Fragment page = Fragment.instantiate(RuntimeEnvironment.getApplication(), "com.ixnevex.matrixnum.ui.MatrixFragment");
        MatrixTesting.host(page);
        // The expected count comes from the backend itself, so the test does not fix how many
        // accounts exist.
        int all = MatrixTesting.answer(Api.getInstance().service.getList("1001", 1)).attent.matrixInfos.size();
        BackendRunner.await(() -> list(page) != null && list(page).getItemCount() == all);

        EditText search = page.requireView().findViewById(R.id.edit_search);
        search.setText("城市");
        // The keyboard's search action, not a button, starts the query, and two accounts match the
        // word.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BackendRunner.await(() -> list(page).getItemCount() == 2);
    }

    @Test
    public void followedAccountsOfTheMatrixFollowPage() {
        MatrixTesting.login();
        // Account 3 is followed first so the follow list cannot be empty; the assert below rules
        // out a trivial match of zero against zero.
        MatrixTesting.answer(Api.getInstance().service.followMatrix(3, "1001", null));
        Fragment page = Fragment.instantiate(RuntimeEnvironment.getApplication(), "com.ixnevex.matrixnum.ui.AttentionFragment");
        MatrixTesting.host(page);
        int followed = MatrixTesting.answer(Api.getInstance().service.getFollowList("1001", 1, 1)).attent.matrixInfos.size();
        BackendRunner.await(() -> list(page) != null && list(page).getItemCount() == followed);
        assertTrue(followed > 0);
    }

    @Test
    public void theAreaChannelListsAFieldsAccounts() {
        Bundle args = new Bundle();
        // No user is signed in here; only the plate_type argument selects the page's content.
        args.putString("plate_type", "govermentPlate");
        Fragment page = Fragment.instantiate(RuntimeEnvironment.getApplication(), "com.ixnevex.matrixnum.ui.MediaChannelManagerFragment", args);
        MatrixTesting.host(page);
        RecyclerView accounts = page.requireView().findViewById(R.id.media_recycler);
        // the first field (政务) is picked: its accounts of the area the settings name (市区) and of its
        // sub-area (新区): 城市日报 and 城市交警
        BackendRunner.await(() -> accounts.getAdapter().getItemCount() == 2);
    }
}
