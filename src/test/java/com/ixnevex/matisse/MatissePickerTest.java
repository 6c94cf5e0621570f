package com.ixnevex.matisse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Job: the picker lists the device's images, respects maxSelectable and returns the chosen URIs
 * and paths. MediaStore is a provider under its authority that answers from a few rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MatissePickerTest {

    /** MediaStore's files table: _id, _data, mime_type; the query's MIME types filter the rows. */
    public static class MediaProvider extends ContentProvider {
        private static final Object[][] ROWS = {
                {5L, "/sdcard/DCIM/a.jpg", "image/jpeg"},
                {6L, "/sdcard/Movies/clip.mp4", "video/mp4"},
                {7L, "/sdcard/DCIM/b.png", "image/png"},
                {8L, "/sdcard/DCIM/c.jpg", "image/jpeg"},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                            String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "mime_type"});
            for (Object[] row : ROWS) {
                if (Arrays.asList(selectionArgs).contains(row[2])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private MatisseActivity picker;
    private RecyclerView grid;

    @Before
    public void openPicker() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Matisse.from(host)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula_ixnevex)
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(2)
                .imageEngine(new GlideEngine())
                .forResult(100);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        picker = Robolectric.buildActivity(MatisseActivity.class, started.intent).setup().get();
        grid = picker.findViewById(R.id.recyclerview);
    }

    /** The grid's cell at the position, laid out anew after the last tap. */
    private View cell(int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String mark(int position) {
        return ((TextView) cell(position).findViewById(R.id.check_view)).getText().toString();
    }

    @Test
    public void listsImagesAndReturnsTheChosenUrisAndPaths() {
        assertEquals(3, grid.getAdapter().getItemCount());
        cell(2).performClick();
        cell(0).performClick();
        assertEquals("1", mark(2));
        assertEquals("2", mark(0));

        picker.findViewById(R.id.button_apply).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(Uri.parse("content://media/external/images/media/8"),
                        Uri.parse("content://media/external/images/media/5")),
                Matisse.obtainResult(shadowOf(picker).getResultIntent()));
        assertEquals(Arrays.asList("/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.jpg"),
                Matisse.obtainPathResult(shadowOf(picker).getResultIntent()));
    }

    @Test
    public void maxSelectableRefusesOneMoreUntilOneIsUnpicked() {
        View apply = picker.findViewById(R.id.button_apply);
        assertFalse(apply.isEnabled());
        cell(0).performClick();
        cell(1).performClick();
        cell(2).performClick();
        assertEquals("", mark(2));
        assertEquals("最多只能选择2个", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", ((TextView) apply).getText().toString());

        cell(0).performClick();
        assertEquals("1", mark(1));
        cell(2).performClick();
        assertEquals("2", mark(2));

        apply.performClick();
        assertEquals(Arrays.asList("/sdcard/DCIM/b.png", "/sdcard/DCIM/c.jpg"),
                Matisse.obtainPathResult(shadowOf(picker).getResultIntent()));
    }
}
