package com.ixnevex.matisse;

import android.content.Intent;
import android.os.Bundle;

import com.ixnevex.matisse.engine.ImageEngine;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Collects the picker's options into the intent that forResult starts MatisseActivity with.
 */
public final class SelectionCreator {

    private final Matisse matisse;
    private final Intent intent;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        ArrayList<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            types.add(type.toString());
        }
        intent = new Intent(matisse.getActivity(), MatisseActivity.class)
                .putStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES, types)
                .putExtra(MatisseActivity.EXTRA_THEME, R.style.Matisse_Dracula_ixnevex)
                .putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, 1)
                .putExtra(MatisseActivity.EXTRA_IMAGE_ENGINE, new GlideEngine())
                .putExtra(MatisseActivity.EXTRA_KEY_VALUES, new Bundle());
    }

    public SelectionCreator theme(int themeId) {
        intent.putExtra(MatisseActivity.EXTRA_THEME, themeId);
        return this;
    }

    /**
     * The grid lists exactly the chosen MIME types, so it shows a single media type whenever only
     * images or only videos are chosen.
     */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    /**
     * Picked items show their order number instead of a check mark.
     */
    public SelectionCreator countable(boolean countable) {
        intent.putExtra(MatisseActivity.EXTRA_COUNTABLE, countable);
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        intent.putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable);
        return this;
    }

    /**
     * Puts a camera entry first in the grid; it needs a captureStrategy.
     */
    public SelectionCreator capture(boolean enable) {
        intent.putExtra(MatisseActivity.EXTRA_CAPTURE, enable);
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        intent.putExtra(MatisseActivity.EXTRA_CAPTURE_STRATEGY, captureStrategy);
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        intent.putExtra(MatisseActivity.EXTRA_IMAGE_ENGINE, imageEngine);
        return this;
    }

    /**
     * When set, the picker opens this activity of the app with the result extras instead of only
     * returning them.
     */
    public SelectionCreator setTurnToClass(String className) {
        intent.putExtra(MatisseActivity.EXTRA_TURN_TO_CLASS, className);
        return this;
    }

    /**
     * Extras (as strings) added to the result, and to the intent of the turn-to class.
     */
    public SelectionCreator setKeyValues(Map<String, ?> keyValues) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, ?> entry : keyValues.entrySet()) {
            extras.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        intent.putExtra(MatisseActivity.EXTRA_KEY_VALUES, extras);
        return this;
    }

    public void forResult(int requestCode) {
        if (matisse.getFragment() != null) {
            matisse.getFragment().startActivityForResult(intent, requestCode);
        } else {
            matisse.getActivity().startActivityForResult(intent, requestCode);
        }
    }
}
