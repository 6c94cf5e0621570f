/*
 * Hosts one of three manuscript editors chosen by the "class_type" extra, passing "content_id" to
 * the fragment's newInstance. The title bar's Post button forwards to the hosted fragment's own
 * publish method, and Cancel just finishes. Video mode retitles the screen and hides Post; atlas
 * mode only retitles it.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.AtlasFragment;
import com.ixnevex.matrixnum.ui.MediaArticleFragment;
import com.ixnevex.matrixnum.ui.MediaVideoFragment;
import com.ixnevex.matrixnum.utils.UITools;

/**
 * 发布稿件界面
 */
public class EditMediaActivity extends BaseActivity {

    /**
     * These three strings are the recognised "class_type" values; each selects one fragment below.
     */
    public static final String ARTICLE_TYPE = "manus_article_type";
    public static final String VIDEO_TYPE = "manus_video_type";
    public static final String ATLAS_TYPE = "manus_Atlas_type";
    private String classType;
    private FragmentTransaction mTransation;
    private FragmentManager mManager;
    private MediaArticleFragment articleFragment;
    private MediaVideoFragment videoFragment;
    private AtlasFragment atlasFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_post_media);

        View titleLayout = findViewById(R.id.frame_head_media);
        UITools.initSecondTitleBar(this, titleLayout);
        ImageView ivBack = findViewById(R.id.image_back);
        TextView tvCancle = findViewById(R.id.tv_cancle);
        TextView tvTitle = findViewById(R.id.title);
        TextView tvPost = findViewById(R.id.tv_post);

        UITools.setImageColor(ivBack);
        UITools.setTitleColor(tvTitle);
        UITools.setTitleColor(tvPost);
        UITools.setTitleColor(tvCancle);

        tvCancle.setOnClickListener(v -> finish());
        tvPost.setOnClickListener(v -> postMedia());

         mManager = getSupportFragmentManager();
         // One transaction is begun here and committed by whichever branch matches; for an
         // unrecognised type nothing is committed and the container stays empty.
         mTransation = mManager.beginTransaction();

        classType = getIntent().getStringExtra("class_type");
         int objId = getIntent().getIntExtra("content_id", 0);
        if (classType.equals(ARTICLE_TYPE)) {
            articleFragment = MediaArticleFragment.newInstance(objId);
            mTransation.replace(R.id.fragment_media, articleFragment)
                    .commit();
        } else if (classType.equals(VIDEO_TYPE)) {
            tvTitle.setText(getResources().getString(R.string.matrix_like_edit_info));
            // With Post hidden in video mode, postMedia never needs a video branch.
            tvPost.setVisibility(View.GONE);
            videoFragment = MediaVideoFragment.newInstance(objId);
            mTransation.replace(R.id.fragment_media, videoFragment)
                    .commit();
        } else if (classType.equals(ATLAS_TYPE)) {
            tvTitle.setText(getResources().getString(R.string.matrix_like_push_img_album));
            atlasFragment = AtlasFragment.newInstance(objId);
            mTransation.replace(R.id.fragment_media, atlasFragment)
                    .commit();
        }

    }

    /**
     * Each fragment field is assigned only in its own branch of onCreate, so the field called here
     * is the one that matches classType.
     */
    private void postMedia() {
        if (classType.equals(ARTICLE_TYPE)) {
            articleFragment.sendMediaMsg();
        } else if (classType.equals(ATLAS_TYPE)) {
            atlasFragment.pushAtlas();
        }
    }

}
