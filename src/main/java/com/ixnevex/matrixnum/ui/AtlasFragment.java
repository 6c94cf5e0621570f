/*
 * Lets the user build a picture album in a three-column grid of picked images and post it, or edit
 * an existing album when a content id argument is present. In edit mode the album is fetched first
 * into information, and pushAtlas then sends the whole record, with the new title and text, as a
 * JSON body. Otherwise the pictures are uploaded and posted as an article of type 2, with one
 * caption entry per picture.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AtlasDepictResp;
import com.ixnevex.matrixnum.bean.InformationResp;
import com.ixnevex.matrixnum.binder.adapter.CheckImageAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a picture album (article type 2): a title, up to nine pictures uploaded to the cloud
 * store, and their captions. With a content id it edits that album's title and text.
 */
public class AtlasFragment extends PostFormFragment {

    private CheckImageAdapter imageAdapter;
    /**
     * Local paths shown in the grid; the adapter is given this list and notified after every
     * change to it.
     */
    private List<String> imageStrings = new ArrayList<>();
    /**
     * Non-null only after an edit-mode fetch succeeds; when it is set, pushAtlas takes the update
     * path.
     */
    private InformationResp.Information information;

    public static AtlasFragment newInstance() {
        return new AtlasFragment();
    }

    public static AtlasFragment newInstance(int contentId) {
        return withArgument(new AtlasFragment(), "content_id", contentId);
    }

    @Override
    protected int layout() {
        return R.layout.matrix_atlas_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        imageAdapter = new CheckImageAdapter(imageStrings);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnCheckImageListener(new CheckImageAdapter.OnCheckImageListener() {
            @Override
            public void onItemClick(int position) {
                // A tap one past the last picture opens the picker, and its limit keeps the total
                // at nine: with 7 chosen, at most 2 more can be picked.
                if (position == imageStrings.size() && imageStrings.size() < 9) {
                    Matisse.from(AtlasFragment.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula_ixnevex)
                            .showSingleMediaType(true)
                            .maxSelectable(9 - imageStrings.size())
                            .imageEngine(new GlideEngine())
                            .forResult(10020);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                imageStrings.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        // Without arguments or the key, contentId is 0 and the form works as a new album.
        int contentId = getArguments() == null ? 0 : getArguments().getInt("content_id");
        if (contentId > 0) {
            disposables.add(Api.getInstance().service.getManusInformation(contentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        // Only the title and text are filled in; the album's pictures are not put
                        // into the grid.
                        if (resp.information != null) {
                            information = resp.information;
                            etTitle.setText(information.title);
                            etContent.setText(information.content);
                        }
                    }, Throwable::printStackTrace));
        }
    }

    public void pushAtlas() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            UITools.toastShowLong(getActivity(), getResources().getString(R.string.matrix_like_title_length));
            return;
        }
        int contentId = getArguments() == null ? 0 : getArguments().getInt("content_id");
        // An edit is refused until the fetch has returned, so it never falls through to creating a
        // new album.
        if (contentId > 0 && information == null) {
            UITools.toastShowLong(getActivity(), getResources().getString(R.string.matrix_like_upload_faild));
            return;
        }
        if (information != null) {
            information.title = title;
            information.content = content;
            // Gson serializes the whole fetched record, so fields other than title and content go
            // back as they were read.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(information));
            post(Api.getInstance().service.updataManusInfo(body));
            return;
        }
        // Pictures are checked only for a new album, after the edit path has already returned.
        if (imageStrings.isEmpty()) {
            UITools.toastShowLong(getActivity(), getResources().getString(R.string.matrix_like_select_image));
            return;
        }
        UploadUtils uploadUtils = new GetUploaderConfig(getActivity()).getUploader();
        if (uploadUtils == null) {
            UITools.toastShowLong(getActivity(), getResources().getString(R.string.matrix_like_upload_faild));
            return;
        }
        mdProgressDialog.show();
        uploadAll(uploadUtils, imageStrings, new ArrayList<>(), urls -> {
            List<AtlasDepictResp> imgArr = new ArrayList<>();
            for (String url : urls) {
                // Every picture gets the same caption: the text typed in the content field.
                imgArr.add(new AtlasDepictResp(url, content));
            }
            // The first uploaded URL serves as the album's cover picture.
            post(Api.getInstance().service.addArticle(ServerConfig.getUserId(getActivity()), title, content, urls.get(0),
                    0, 1, 0, 0, 2, imgArr, null));
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10020 && data != null) {
            // New paths are appended after the existing ones, in the order the picker returns
            // them.
            imageStrings.addAll(Matisse.obtainPathResult(data));
            imageAdapter.notifyDataSetChanged();
        }
    }

}
