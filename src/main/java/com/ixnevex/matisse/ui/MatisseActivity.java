/*
 * Picker screen that reads its options from the intent, queries MediaStore once in onCreate, and
 * shows the rows in a three-column grid whose optional first cell starts the camera. Taps go
 * through toggle, which keeps the ordered selected list and refreshes the grid and the apply
 * button. Both the apply button and a successful capture end in finishWithResult, which packs the
 * URIs, the paths and the caller's key values into the result. The capture file and URI are kept
 * in the saved state, because the camera result can arrive in a recreated instance.
 */
package com.ixnevex.matisse.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matisse.R;
import com.ixnevex.matisse.engine.ImageEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picker: a grid of the device's images or videos (MediaStore rows of the chosen MIME types,
 * newest first). A tap picks or unpicks an item, up to maxSelectable; the apply button returns the
 * picked items' content URIs and file paths, in the order they were picked. With capture on, the
 * first cell opens the platform camera and returns the photo it takes.
 */
public class MatisseActivity extends AppCompatActivity {

    /**
     * Keys of the options that SelectionCreator puts in the starting intent.
     */
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_THEME = "extra_theme";
    public static final String EXTRA_COUNTABLE = "extra_countable";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_CAPTURE = "extra_capture";
    public static final String EXTRA_CAPTURE_STRATEGY = "extra_capture_strategy";
    public static final String EXTRA_IMAGE_ENGINE = "extra_image_engine";
    public static final String EXTRA_TURN_TO_CLASS = "extra_turn_to_class";
    public static final String EXTRA_KEY_VALUES = "extra_key_values";

    /**
     * Keys of the result extras; Matisse.obtainResult and obtainPathResult read these two.
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /** Path of a picked or recorded video, read by the video posting screens. */
    public static final String EXTRA_RESULT_VIDEO_URI = "extra_result_video_uri";

    /**
     * Number of grid columns. It also divides the RecyclerView width to size each square cell.
     */
    private static final int SPAN_COUNT = 3;
    private static final int TYPE_CAPTURE = 1;
    private static final int TYPE_MEDIA = 2;
    /**
     * onActivityResult matches this code to recognise the camera's answer.
     */
    private static final int REQUEST_CODE_CAPTURE = 24;
    private static final String STATE_CAPTURE_FILE = "state_capture_file";
    private static final String STATE_CAPTURE_URI = "state_capture_uri";

    /**
     * items holds every queried row. selected holds the picked items in tap order, so an item's
     * index there plus one is its order number.
     */
    private final List<Item> items = new ArrayList<>();
    private final List<Item> selected = new ArrayList<>();
    private final MediaAdapter adapter = new MediaAdapter();
    private int maxSelectable;
    private boolean countable;
    private boolean capture;
    /**
     * Starts true, and loadItems clears it unless every requested type begins with "video/". It
     * chooses the camera action, the folder and the file suffix, and marks a capture result as
     * video.
     */
    private boolean videoOnly = true;
    private ImageEngine imageEngine;
    private Button applyButton;
    /**
     * Target of a running capture. It is saved in onSaveInstanceState and restored in onCreate.
     */
    private File captureFile;
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(intent.getIntExtra(EXTRA_THEME, R.style.Matisse_Dracula_ixnevex));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matisse_activity);
        // Restores the capture target when the activity is recreated while the camera is open.
        if (savedInstanceState != null) {
            captureFile = (File) savedInstanceState.getSerializable(STATE_CAPTURE_FILE);
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
        }

        // Missing extras fall back to one pick, plain check marks and no camera cell.
        maxSelectable = intent.getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        countable = intent.getBooleanExtra(EXTRA_COUNTABLE, false);
        capture = intent.getBooleanExtra(EXTRA_CAPTURE, false);
        imageEngine = (ImageEngine) intent.getSerializableExtra(EXTRA_IMAGE_ENGINE);
        // The query runs synchronously on the main thread, before the grid is set up.
        loadItems(intent.getStringArrayListExtra(EXTRA_MIME_TYPES));

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        applyButton = findViewById(R.id.button_apply);
        applyButton.setOnClickListener(v -> {
            ArrayList<Uri> uris = new ArrayList<>();
            ArrayList<String> paths = new ArrayList<>();
            for (Item item : selected) {
                uris.add(item.uri);
                paths.add(item.path);
            }
            // The button is enabled only while something is picked, so selected.get(0) exists. Its
            // MIME type decides whether the video path extra is added.
            finishWithResult(uris, paths, selected.get(0).mimeType.startsWith("video/"));
        });
        updateApplyButton();
    }

    @SuppressWarnings("deprecation")
    private void loadItems(List<String> mimeTypes) {
        // Builds one placeholder per type and binds the type strings as arguments; three types
        // give "mime_type IN (?,?,?)".
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (int i = 0; i < mimeTypes.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
            // Any non-video type makes videoOnly false for the rest of the activity.
            videoOnly &= mimeTypes.get(i).startsWith("video/");
        }
        selection.append(')');
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE};
        // The Files table holds images and videos together, sorted newest DATE_ADDED first.
        // try-with-resources closes the cursor, and a null cursor leaves items empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection, selection.toString(), mimeTypes.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns are looked up by name through projection, so reordering projection needs
                // no index changes.
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                // The row id is appended to the Images or Video table URI by MIME type; for
                // example, an image with id 42 gets 42 as the last segment of the Images URI.
                Uri base = mimeType.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
                items.add(new Item(ContentUris.withAppendedId(base, id),
                        cursor.getString(cursor.getColumnIndexOrThrow(projection[1])), mimeType));
            }
        }
    }

    private void toggle(Item item) {
        // remove returns true when the item was already picked, so a second tap unpicks it.
        if (!selected.remove(item)) {
            // At the limit a new pick is refused with a toast, but unpicking still works.
            if (selected.size() >= maxSelectable) {
                Toast.makeText(this, getString(R.string.matisse_error_over_count, maxSelectable),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(item);
        }
        // the order numbers of the other picked items may change too
        adapter.notifyDataSetChanged();
        updateApplyButton();
    }

    private void updateApplyButton() {
        applyButton.setEnabled(!selected.isEmpty());
        applyButton.setText(getString(R.string.matisse_button_apply, selected.size(), maxSelectable));
    }

    /**
     * The photo or video goes to a new file that the camera app writes through the FileProvider of
     * the capture strategy's authority.
     */
    private void startCapture() {
        CaptureStrategy strategy = (CaptureStrategy) getIntent().getSerializableExtra(EXTRA_CAPTURE_STRATEGY);
        // Videos go to Movies and photos to Pictures: the shared folder when isPublic is set,
        // otherwise the app's own external folder.
        String type = videoOnly ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        File dir = strategy.isPublic ? Environment.getExternalStoragePublicDirectory(type)
                : getExternalFilesDir(type);
        dir.mkdirs();
        // The current time in milliseconds names the file, so a photo becomes <millis>.jpg.
        captureFile = new File(dir, System.currentTimeMillis() + (videoOnly ? ".mp4" : ".jpg"));
        // The camera gets a content URI from the FileProvider instead of a file path.
        // getUriForFile throws when the authority matches no provider declared by the app.
        captureUri = FileProvider.getUriForFile(this, strategy.authority, captureFile);
        // EXTRA_OUTPUT tells the camera where to write, and the write-permission flag lets it
        // write through that URI.
        Intent intent = new Intent(videoOnly ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture target, so a result that arrives in a recreated activity still knows
        // the file.
        outState.putSerializable(STATE_CAPTURE_FILE, captureFile);
        outState.putParcelable(STATE_CAPTURE_URI, captureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the picker open. A successful one returns only the captured
        // file and ignores the grid selection.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK) {
            finishWithResult(new ArrayList<>(Collections.singletonList(captureUri)),
                    new ArrayList<>(Collections.singletonList(captureFile.getPath())), videoOnly);
        }
    }

    /**
     * Returns the picked items with the caller's key values, and opens the turn-to class with the
     * same extras when one was set.
     */
    private void finishWithResult(ArrayList<Uri> uris, ArrayList<String> paths, boolean video) {
        // putExtras copies the key-value Bundle that SelectionCreator builds, which is empty by
        // default.
        Intent data = new Intent()
                .putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris)
                .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths)
                .putExtras(getIntent().getBundleExtra(EXTRA_KEY_VALUES));
        if (video) {
            // Only the first path is sent as the video path, even when several are picked.
            data.putExtra(EXTRA_RESULT_VIDEO_URI, paths.get(0));
        }
        String turnToClass = getIntent().getStringExtra(EXTRA_TURN_TO_CLASS);
        if (turnToClass != null) {
            // new Intent(data) copies every extra, and setClassName resolves the class within this
            // app's package.
            startActivity(new Intent(data).setClassName(this, turnToClass));
        }
        // The result is set in both cases, so the caller's onActivityResult still receives the
        // picks.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * One MediaStore row. It keeps Object's identity equals, which selected.indexOf and remove
     * rely on; each row is created once, in loadItems.
     */
    private static class Item {
        final Uri uri;
        final String path;
        final String mimeType;

        Item(Uri uri, String path, String mimeType) {
            this.uri = uri;
            this.path = path;
            this.mimeType = mimeType;
        }
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Adds one cell for the camera when capture is on, so 10 media rows give 11 cells.
            return items.size() + (capture ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return capture && position == 0 ? TYPE_CAPTURE : TYPE_MEDIA;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_CAPTURE
                    ? R.layout.matisse_capture_item : R.layout.matisse_media_item, parent, false);
            // square cells
            view.getLayoutParams().height = parent.getWidth() / SPAN_COUNT;
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_CAPTURE) {
                holder.itemView.setOnClickListener(v -> startCapture());
                return;
            }
            // With the camera cell at position 0, grid position 5 maps to items index 4.
            Item item = items.get(capture ? position - 1 : position);
            ImageView thumbnail = holder.itemView.findViewById(R.id.media_thumbnail);
            // The cell height, which is the parent width divided by three, is also the square
            // thumbnail size.
            imageEngine.loadThumbnail(MatisseActivity.this, holder.itemView.getLayoutParams().height,
                    thumbnail, item.uri);
            // indexOf gives -1 for an unpicked item and otherwise the zero-based tap order. The
            // third pick therefore shows "3" when countable is set, and a check mark when it is
            // not.
            int order = selected.indexOf(item);
            TextView check = holder.itemView.findViewById(R.id.check_view);
            check.setSelected(order >= 0);
            check.setText(order < 0 ? "" : countable ? String.valueOf(order + 1) : "✓");
            holder.itemView.setOnClickListener(v -> toggle(item));
        }
    }
}
