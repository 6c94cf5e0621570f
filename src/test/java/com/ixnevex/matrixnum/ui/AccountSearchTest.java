/*
 * Hosts MatrixSearchFragment for signed-in user 1001 and sets two keywords one after the other,
 * waiting each time until the result list shows that keyword's count. Seeing 2 after 1, not 3,
 * shows the second search replaced the first one's items.
 */
package com.ixnevex.matrixnum.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The account search of the unified search. */
@RunWith(BackendRunner.class)
public class AccountSearchTest {

    /**
     * The view is looked up on each call; requireView throws if the fragment has no view yet.
     */
    private static RecyclerView.Adapter<?> list(androidx.fragment.app.Fragment page, int id) {
        return ((RecyclerView) page.requireView().findViewById(id)).getAdapter();
    }

    @Test
    public void accountsFoundByKeyword() {
        MatrixTesting.login();
        MatrixSearchFragment search = new MatrixSearchFragment();
        MatrixTesting.host(search);
        search.setkeyWords("教育");
        BackendRunner.await(() -> list(search, R.id.recycler_view).getItemCount() == 1);
        // a new keyword shows its own first page alone
        search.setkeyWords("城市");
        BackendRunner.await(() -> list(search, R.id.recycler_view).getItemCount() == 2);
    }
}
