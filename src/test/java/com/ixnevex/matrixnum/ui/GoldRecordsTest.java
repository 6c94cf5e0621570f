/*
 * Drives the earnings page end to end. After signing in, it hosts the page fragment and sets its
 * visibility hint. It waits for the first month's two rows and a total of 300. It then opens the
 * month button's dialog, walks the dialog's view tree with pickers to reach the number wheels,
 * sets the year and month and confirms. Finally it waits for the list to reload to one row under
 * the new month label.
 */
package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The gold records' earnings page lists the account's earnings and its gold, by the month picked. */
@RunWith(BackendRunner.class)
public class GoldRecordsTest {

    /**
     * Depth-first walk that appends each NumberPicker below view in child order, so the caller can
     * take index 0 as the year wheel and index 1 as the month wheel; a picker's own children are
     * not searched.
     */
    private static void pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pickers(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void earningsOfTheMonthPicked() {
        MatrixTesting.login();
        GainFragment page = GainFragment.newInstance(1);
        MatrixTesting.host(page);
        // Sets the hint a pager would set for a shown page, before the rows are awaited.
        page.setUserVisibleHint(true);
        RecyclerView list = page.requireView().findViewById(R.id.recycler);
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("300", ((TextView) page.requireView().findViewById(R.id.tv_money)).getText().toString());

        page.requireView().findViewById(R.id.btn_month).performClick();
        BackendRunner.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), wheels);
        // The first picker found in view order is taken as the year and the second as the month,
        // so 2026 and 11 give the label 2026-11 asserted at the end.
        wheels.get(0).setValue(2026);
        wheels.get(1).setValue(11);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting on the count rather than asserting at once lets the reload after the positive
        // button complete; the picked month has one row where the first had two.
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("2026-11", ((TextView) page.requireView().findViewById(R.id.btn_month)).getText().toString());
    }
}
