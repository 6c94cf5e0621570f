/*
 * Hosts the plate page with its plate_type argument and waits for the child fragment in
 * linear_bottom to list two accounts in water_recycler. The search-history test adds a word to
 * SearchRecorder's cache, saves it, and waits until loadRecord returns it.
 */
package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.SearchRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 15: the news channels' plate page lists its plate's accounts; the search history is kept. */
@RunWith(BackendRunner.class)
public class GenericHostAndStoreTest {

    private static int accounts(Fragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.water_recycler);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void thePlatePageOfTheNewsChannels() {
        // the news channels' "govermentPlate" page with its argument
        Bundle args = new Bundle();
        args.putString("plate_type", "govermentPlate");
        Fragment plate = Fragment.instantiate(RuntimeEnvironment.getApplication(), "com.ixnevex.matrixnum.ui.GovermentPlateFragment", args);
        MatrixTesting.host(plate);
        // The child page is looked up once, right after the plate is hosted.
        Fragment page = plate.getChildFragmentManager().findFragmentById(R.id.linear_bottom);
        BackendRunner.await(() -> page != null && page.getView() != null && accounts(page) == 2);
    }

    @Test
    public void theSearchHistoryIsKept() {
        SearchRecorder recorder = SearchRecorder.getInstance();
        recorder.getCache().add("城市");
        // save writes the cache to the app's storage, and loadRecord returns an Observable that
        // blockingFirst reads.
        recorder.save(RuntimeEnvironment.getApplication());
        BackendRunner.await(() -> SearchRecorder.getInstance().loadRecord(RuntimeEnvironment.getApplication())
                .blockingFirst().contains("城市"));
        // getInstance returns the same recorder, so its cache still holds the word after loading.
        assertTrue(recorder.getCache().contains("城市"));
    }
}
