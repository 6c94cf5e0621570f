/*
 * Lets the user pick one cover picture, enter a title and intro, upload the cover with the
 * uploader from GetUploaderConfig, and post the result as a new article of content type 6. The
 * picker's result arrives in onActivityResult, which stores the path and shows the picture.
 * pushLive checks the input, shows the progress dialog and posts once the upload callback supplies
 * URLs.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Announces a live of the account (content type 6): a title, an intro and a cover picture
 * uploaded to the cloud store.
 */
public class AddLiveFragment extends PostFormFragment {

    private ImageView imageCover;
    /**
     * Local path of the chosen cover. It stays null until the picker returns one, and pushLive
     * refuses to post without it.
     */
    private String coverPath;

    public static AddLiveFragment newInstance(int matrixId) {
        return withArgument(new AddLiveFragment(), "matrix_id", matrixId);
    }

    @Override
    protected int layout() {
        return R.layout.matrix_video_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageCover = view.findViewById(R.id.image_cover);
        // onActivityResult matches request code 10020 to recognise this picker's answer.
        imageCover.setOnClickListener(v -> Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula_ixnevex)
                .showSingleMediaType(true)
                .maxSelectable(1)
                .imageEngine(new GlideEngine())
                .forResult(10020));
        view.findViewById(R.id.btn_push).setOnClickListener(v -> pushLive());
    }

    private void pushLive() {
        String title = etTitle.getText().toString().trim();
        // Title and cover are both required; an empty intro is sent as is.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(coverPath)) {
            UITools.toastShowLong(getActivity(), getResources().getString(R.string.matrix_like_live_info_empty));
            return;
        }
        UploadUtils uploadUtils = new GetUploaderConfig(getActivity()).getUploader();
        if (uploadUtils == null) {
            UITools.toastShowLong(getActivity(), getResources().getString(R.string.matrix_like_upload_faild));
            return;
        }
        mdProgressDialog.show();
        String intro = etContent.getText().toString().trim();
        // Only the cover is uploaded, so the callback's first URL becomes the article's picture.
        uploadAll(uploadUtils, Collections.singletonList(coverPath), new ArrayList<>(), urls ->
                post(Api.getInstance().service.addArticle(ServerConfig.getUserId(getActivity()), title, intro, urls.get(0),
                        0, 1, 0, 0, 6, null, null)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10020 && data != null) {
            // maxSelectable(1) allows at most one path, so the first one is taken.
            coverPath = Matisse.obtainPathResult(data).get(0);
            Glide.with(this).load(coverPath).into(imageCover);
        }
    }
}
