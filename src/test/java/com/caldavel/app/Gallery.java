package com.caldavel.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matisse.R;
import com.ixnevex.matisse.ui.MatisseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

/**
 * The device's media store (MediaStore.AUTHORITY), registered by the start and the tests that pick
 * pictures: its files table lists the pictures and videos of examples/gallery/ (_id, _data,
 * mime_type; the query's MIME types filter the rows), and opens them by their content URI; the
 * decoder gives its videos a plain frame.
 */
public class Gallery extends ContentProvider {

    public static void register() {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // the device's decoder: a video's frame and size, here a plain grey square
        for (File file : files()) {
            if (mimeType(file).startsWith("video/")) {
                Bitmap frame = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, frame);  // the frame getFrameAtTime() asks for
                ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "120");
                ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
            }
        }
    }

    /**
     * The picker that the caller opened last, as a finger uses it: taps the cells at the positions,
     * then, when something is picked, the apply button; the picker's answer goes back to the caller.
     */
    public static MatisseActivity pick(Activity caller, int... positions) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), started.intent.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, started.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        for (int position : positions) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 720, 1280);
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        View apply = picker.findViewById(R.id.button_apply);
        if (apply.isEnabled()) {
            apply.performClick();
            shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        return picker;
    }

    /** the gallery's files, in name order; a file's _id is its place in it, from 1 */
    private static File[] files() {
        File[] files = new File("examples/gallery").getAbsoluteFile().listFiles();
        Arrays.sort(files);
        return files;
    }

    private static String mimeType(File file) {
        String name = file.getName();
        return name.endsWith(".mp4") ? "video/mp4" : "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "mime_type"});
        File[] files = files();
        for (int i = 0; i < files.length; i++) {
            if (Arrays.asList(selectionArgs).contains(mimeType(files[i]))) {
                cursor.addRow(new Object[]{i + 1L, files[i].getPath(), mimeType(files[i])});
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(files()[(int) ContentUris.parseId(uri) - 1], ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return mimeType(files()[(int) ContentUris.parseId(uri) - 1]);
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
