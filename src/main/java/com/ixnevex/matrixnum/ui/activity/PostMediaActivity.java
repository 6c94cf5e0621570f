/*
 * Publishing screen that hosts one of six fragments (article, video, live, question, album or
 * political post), chosen by matching the "class_type" intent extra against the type constants.
 * The matching branch sets the title bar, builds the fragment from further extras, and passes it
 * to restoreOrAdd, which either reuses the fragment restored after recreation or commits it into
 * the container. The post button forwards to the hosted fragment's publish method for the article,
 * question, album and political types. The video and live branches hide that button.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.AddLiveFragment;
import com.ixnevex.matrixnum.ui.AtlasFragment;
import com.ixnevex.matrixnum.ui.MediaArticleFragment;
import com.ixnevex.matrixnum.ui.MediaVideoFragment;
import com.ixnevex.matrixnum.ui.QAPushFragment;
import com.ixnevex.matrixnum.ui.QaPolitcFragment;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;

/**
 * 发布媒体
 */

public class PostMediaActivity extends BaseActivity{

    /**
     * Created in onCreate; progressBarShow creates it again if it is null.
     */
    private MDProgressDialog mdProgressDialog;
    private FragmentManager mManager;
    /**
     * A transaction can be committed only once; the branches in onCreate are exclusive, so at most
     * one restoreOrAdd call commits it.
     */
    private FragmentTransaction mTransation;
    /**
     * 发布文章类型
     */
    public static final String ARTICLE_TYPE = "article_type";
    /**
     * 发布视频
     */
    public static final String VIDEO_TYPE = "video_type";
    /**
     * 发布直播的类型
     */
    public static final String LIVE_TYPE = "live_type";

    /**
     * 发布问答
     */
    public static final String QA_TYPE = "QA_type";

    /**
     * 发布图集
     */
    public static final String ATLAS_TYPE = "Atlas_type";

    /**
     * 发布政媒圈
     */
    public static final String QA_POLITIC = "qa_politic";
    /**
     * 发布文章
     */
    private MediaArticleFragment articleFragment;
    /**
     * 发布视频
     */
    private MediaVideoFragment videoFragment;
    /**
     * 发布直播
     */
    private AddLiveFragment addLiveFragment;
    /**
     * 发布提问
     */
    private QAPushFragment qaPushFragment;
    /**
     * 发布图集
     */
    private AtlasFragment atlasFragment;
    /**
     * 发布政媒圈
     */
    private QaPolitcFragment qaPolitcFragment;
    /**
     * 当前界面的类型
     */
    private String classType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_post_media);
        UITools.initSecondTitleBar(this,findViewById(R.id.frame_head_media));
        ImageView imageBack = findViewById(R.id.image_back);
        TextView tvCancel = findViewById(R.id.tv_cancle);
        TextView tvTitle = findViewById(R.id.title);
        TextView tvPost = findViewById(R.id.tv_post);

        UITools.setImageColor(imageBack);
        UITools.setTitleColor(tvTitle);
        UITools.setTitleColor(tvPost);
        UITools.setTitleColor(tvCancel);

        tvCancel.setOnClickListener(v -> finish());
        tvPost.setOnClickListener(v->postMedia());
        mdProgressDialog = new MDProgressDialog(this);
        mManager = getSupportFragmentManager();
        // One transaction is begun here and committed by whichever branch matches classType,
        // unless a restored fragment is reused. A value that matches no constant leaves the
        // container empty.
        mTransation = mManager.beginTransaction();
        // classType is kept in a field because postMedia dispatches on the same value.
        classType = getIntent().getStringExtra("class_type");
        if (classType.equals(ARTICLE_TYPE)) {
            articleFragment = new MediaArticleFragment();
            articleFragment = restoreOrAdd(savedInstanceState, articleFragment);
        } else if (classType.equals(VIDEO_TYPE)) {
            tvTitle.setText(getResources().getString(R.string.matrix_like_edit_info));
            tvPost.setVisibility(View.GONE);
            // The fragment receives the video URI string from the "extra_result_video_uri" extra.
            videoFragment = MediaVideoFragment.newInstance(getIntent().getStringExtra("extra_result_video_uri"));
            videoFragment = restoreOrAdd(savedInstanceState, videoFragment);
        } else if (classType.equals(QA_TYPE)) {
            tvTitle.setVisibility(View.GONE);
            // The matrix id defaults to 0 and ban_change_matrix defaults to false when the caller
            // omits them.
            qaPushFragment = QAPushFragment.newInstance(getIntent().getIntExtra("matrix_id", 0), getIntent().getStringExtra("matrix_name"),getIntent().getBooleanExtra("ban_change_matrix",false));
            qaPushFragment = restoreOrAdd(savedInstanceState, qaPushFragment);
        } else if (classType.equals(LIVE_TYPE)) {
            // Only the live type initialises the streaming environment, using the application
            // context, and it does so before the live fragment is created.
            StreamingEnv.init(getApplicationContext());
            tvTitle.setText(getResources().getString(R.string.matrix_like_push_live));
            tvPost.setVisibility(View.GONE);
            addLiveFragment = AddLiveFragment.newInstance(getIntent().getIntExtra("matrix_id",0));
            addLiveFragment = restoreOrAdd(savedInstanceState, addLiveFragment);
        } else if (classType.equals(ATLAS_TYPE)){
            tvTitle.setText(getResources().getString(R.string.matrix_like_push_img_album));
            atlasFragment = AtlasFragment.newInstance();
            atlasFragment = restoreOrAdd(savedInstanceState, atlasFragment);
        } else if (classType.equals(QA_POLITIC)) {
            tvTitle.setText(getResources().getString(R.string.matrix_like_push_political));
            // When a "matrix_arr" list is supplied, the fragment is built from that parcelable
            // list; otherwise it is built from a single matrix id and name, as in the question
            // branch.
            if (getIntent().hasExtra("matrix_arr")) {
                qaPolitcFragment = QaPolitcFragment.newInstance(getIntent().getParcelableArrayListExtra("matrix_arr"));
            } else {
                qaPolitcFragment = QaPolitcFragment.newInstance(getIntent().getIntExtra("matrix_id", 0), getIntent().getStringExtra("matrix_name"),getIntent().getBooleanExtra("ban_change_matrix",false));
            }
            qaPolitcFragment = restoreOrAdd(savedInstanceState, qaPolitcFragment);
        }

    }

    /**
     * Video and live have no branch here; their post button is hidden, so the tap never reaches
     * this method for them.
     */
    private void postMedia(){
        if (classType.equals(ARTICLE_TYPE)){
            articleFragment.sendMediaMsg();
        }else if (classType.equals(QA_TYPE)){
            qaPushFragment.pushQuestion();
        } else if (classType.equals(ATLAS_TYPE)) {
            atlasFragment.pushAtlas();
        } else if(classType.equals(QA_POLITIC)){
            qaPolitcFragment.pushQuestion();
        }
    }

    /**
     * Returns the fragment restored in the container if it has the same class, otherwise adds the
     * given one with the pending transaction.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restoreOrAdd(Bundle savedInstanceState, T fresh) {
        // After recreation the fragment manager has already restored the previous fragment into
        // the container. Returning it keeps its state and keeps the field pointing at the fragment
        // on screen, which postMedia calls. Example: a restored MediaArticleFragment is returned
        // and the fresh one is dropped; a null or different class falls through to the add.
        if (savedInstanceState != null) {
            Fragment restored = mManager.findFragmentById(R.id.fragment_media);
            if (fresh.getClass().isInstance(restored)) return (T) restored;
        }
        // replace removes any fragment already in the container before adding the fresh one.
        mTransation.replace(R.id.fragment_media, fresh).commit();
        return fresh;
    }

    /**
     * Public, so code outside this activity can show or hide the progress dialog: true shows it,
     * false dismisses it.
     */
    public void progressBarShow(boolean isShow) {
        if (mdProgressDialog == null) mdProgressDialog = new MDProgressDialog(this);
        if (isShow) {
            mdProgressDialog.show();
        }else {
            mdProgressDialog.dismiss();
        }
    }
}
