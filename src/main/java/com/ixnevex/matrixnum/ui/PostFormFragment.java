/*
 * Shares the last steps of the publishing forms. A subclass gives the layout, uploads its files in
 * order with uploadAll, and then calls post, which sends the manuscript, shows the answer, posts
 * EventManusRefresh and finishes the activity. The progress dialog is shown before the work and
 * dismissed on success or failure.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * The publishing forms' common steps: files uploaded to the cloud store, then the manuscript
 * sent, its answer shown and the screen closed.
 */
public abstract class PostFormFragment extends BaseFragment {

    protected EditText etTitle, etContent;
    protected MDProgressDialog mdProgressDialog;
    protected Disposables disposables = new Disposables();

    /** the form's layout, with a title (media_title) and a text (edit_comtent) */
    protected abstract int layout();

    /** the fragment with one int argument */
    static <F extends PostFormFragment> F withArgument(F fragment, String key, int value) {
        // Used by the forms' factory methods; it replaces any arguments the fragment had.
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etTitle = view.findViewById(R.id.media_title);
        etContent = view.findViewById(R.id.edit_comtent);
        mdProgressDialog = new MDProgressDialog(getActivity());
    }

    /**
     * Uploads the files one after the other into urls and hands the list on; a failure closes
     * the progress and says so. A form left meanwhile takes neither.
     */
    protected void uploadAll(UploadUtils uploadUtils, List<String> paths, List<String> urls, OnUploaded onUploaded) {
        // Recurses once per file: the next path is the one at index urls.size(). Example: with 2
        // paths, the first call uploads path 0; after its URL is added, the call uploads path 1;
        // the third call sees 2 URLs for 2 paths and hands them on.
        if (urls.size() == paths.size()) {
            onUploaded.onUploaded(urls);
            return;
        }
        String path = paths.get(urls.size());
        // The current time in milliseconds is put before the file name, so uploads of files with
        // the same name get different names.
        uploadUtils.uploadFiles(System.currentTimeMillis() + new File(path).getName(), path, new UploadListener() {
            @Override
            public void uploadComplete(String url) {
                // The URL is kept even when the screen is gone, but the chain stops there.
                urls.add(url);
                if (getActivity() == null) {
                    return;
                }
                // The next step runs on the UI thread, because it may end in post, which touches
                // the dialog and the views.
                getActivity().runOnUiThread(() -> uploadAll(uploadUtils, paths, urls, onUploaded));
            }

            @Override
            public void updateProgress(int progress) {
            }

            @Override
            public void uploadFail(String msg) {
                // A failure stops the chain: the files still left are not uploaded and onUploaded
                // is never called.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(getActivity(), getResources().getString(R.string.matrix_like_upload_faild));
                });
            }
        });
    }

    /**
     * Sends the manuscript, shows the answer and closes the screen.
     */
    protected void post(Observable<BaseResult> request) {
        // The dialog is shown again here because post is also used directly, without an upload
        // first.
        mdProgressDialog.show();
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mdProgressDialog.dismiss();
                    // The answer's showMsg is preferred, and message is used when showMsg is
                    // empty.
                    UITools.toastShowLong(getActivity(), TextUtils.isEmpty(result.showMsg) ? result.message : result.showMsg);
                    // Other screens listening for EventManusRefresh are told before this screen
                    // closes.
                    EventBus.getDefault().post(new EventManusRefresh());
                    getActivity().finish();
                }, e -> {
                    // On failure the form stays open with its input, so the user can send it
                    // again.
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(getActivity(), e.getMessage());
                }));
    }

    interface OnUploaded {
        void onUploaded(List<String> urls);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
