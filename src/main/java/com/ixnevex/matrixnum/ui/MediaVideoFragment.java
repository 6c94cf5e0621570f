/*
 * Fills the publishing form for one video: a new file from "video_uri", or an existing manuscript
 * loaded by "content_id". Publishing a new video uploads the video and then its cover through
 * PostFormFragment.uploadAll, and sends the two URLs with the title and intro. Editing an existing
 * one sends the loaded data again with the new title and intro, and uploads nothing.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ManusVideoInfo;
import com.ixnevex.matrixnum.bean.VideoInfo;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Publishes a picked video with its title, intro and first frame as cover, both files uploaded to
 * the cloud store. With a content id it edits that video's title and intro.
 */
public class MediaVideoFragment extends PostFormFragment {

    /**
     * videoPath and coverPath are set only for a new video; videoData only once an existing
     * manuscript has loaded.
     */
    private String videoPath, coverPath;
    private VideoInfo videoInfo;
    private ManusVideoInfo.VideoData videoData;

    public static MediaVideoFragment newInstance(String videoUri) {
        MediaVideoFragment fragment = new MediaVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_uri", videoUri);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MediaVideoFragment newInstance(int contentId) {
        return withArgument(new MediaVideoFragment(), "content_id", contentId);
    }

    @Override
    protected int layout() {
        return R.layout.matrix_video_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageCover = view.findViewById(R.id.image_cover);
        view.findViewById(R.id.btn_push).setOnClickListener(v -> pushVideo());
        videoPath = getArguments().getString("video_uri");
        // getInt gives 0 when the argument is absent, so a fragment made with a video path never
        // takes the edit branch.
        int contentId = getArguments().getInt("content_id");
        if (!TextUtils.isEmpty(videoPath)) {
            videoInfo = UITools.getVideoThumbnail(videoPath, 2);
            // The frame taken from the video is written to a file, because the cover has to be
            // uploaded from a file path.
            coverPath = UITools.saveImageToGallery(getActivity(), videoInfo.getBitmap(), "video");
            imageCover.setImageBitmap(videoInfo.getBitmap());
        } else if (contentId > 0) {
            disposables.add(Api.getInstance().service.getManusVideo(contentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        // A response without videoData leaves the form empty, so a later push goes
                        // down the new-video path and stops there, because no video was picked.
                        if (resp.videoData != null) {
                            videoData = resp.videoData;
                            etTitle.setText(videoData.video_title);
                            etContent.setText(videoData.video_intro);
                            Glide.with(this).load(videoData.img).into(imageCover);
                        }
                    }, Throwable::printStackTrace));
        }
    }

    private void pushVideo() {
        String title = etTitle.getText().toString().trim();
        String intro = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            UITools.toastShowLong(getActivity(), getResources().getString(R.string.matrix_like_title_length));
            return;
        }
        // Edit mode is known by videoData being loaded: the stored source, cover and size are sent
        // back unchanged, with only the title and intro taken from the form.
        if (videoData != null) {
            post(Api.getInstance().service.updateManusVideo(videoData.video_id, title, videoData.video_src, videoData.img, intro,
                    videoData.video_width, videoData.video_height, 1, 0, 0, null));
            return;
        }
        UploadUtils uploadUtils = new GetUploaderConfig(getActivity()).getUploader();
        // Without a picked video or an uploader configuration nothing is uploaded; the user is
        // told the upload failed.
        if (videoInfo == null || uploadUtils == null) {
            UITools.toastShowLong(getActivity(), getResources().getString(R.string.matrix_like_upload_faild));
            return;
        }
        mdProgressDialog.show();
        // The video is uploaded first and the cover second, so urls.get(0) is the video URL and
        // urls.get(1) the cover URL; addVideo takes the cover URL before the video URL.
        uploadAll(uploadUtils, Arrays.asList(videoPath, coverPath), new ArrayList<>(), urls ->
                post(Api.getInstance().service.addVideo(ServerConfig.getUserId(getActivity()), title, urls.get(1), urls.get(0),
                        intro, 1, 0, 0, null)));
    }
}
