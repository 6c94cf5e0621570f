package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.await;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.caller;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.login;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matisse.ui.MatisseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.StartClassUtils;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.utils.UploadFileTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

/** Publishing from the composer host, as the news pages' publish menu opens it. */
@RunWith(BackendRunner.class)
public class PublishTest {

    @Test
    public void anArticleNeedsATitleOfFiveToTwentyAndThenReachesTheBackend() {
        login("1001", "张三");
        Activity caller = caller();
        StartClassUtils.startMediaActivity(caller, PostMediaActivity.ARTICLE_TYPE);
        PostMediaActivity post = started(caller, PostMediaActivity.class);
        ((EditText) post.findViewById(R.id.media_title)).setText("地铁");
        ((EditText) post.findViewById(R.id.edit_comtent)).setText("新线今天开通，全程三十分钟。");
        post.findViewById(R.id.tv_post).performClick();
        assertEquals(post.getString(R.string.matrix_like_title_length), ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());

        ((EditText) post.findViewById(R.id.media_title)).setText("地铁新线今天开通");
        post.findViewById(R.id.tv_post).performClick();
        await(post::isFinishing);
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLiveNeedsItsTitleAndCover() {
        login("1001", "张三");
        Activity caller = caller();
        StartClassUtils.startLiveActivity(caller, PostMediaActivity.LIVE_TYPE, 1);
        PostMediaActivity post = started(caller, PostMediaActivity.class);
        ((EditText) post.findViewById(R.id.media_title)).setText("跨年直播");
        post.findViewById(R.id.btn_push).performClick();
        assertEquals(post.getString(R.string.matrix_like_live_info_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    /** the composer of kind, with devkit's uploads configured, given the picked files as Matisse answers */
    private static PostMediaActivity composerWithPicked(String kind, String... names) throws IOException {
        login("1001", "张三");
        TmDevkit devkit = TmDevkit.init(RuntimeEnvironment.getApplication());
        BackendRunner.await(devkit::isGetConfigSucceed);
        Activity caller = caller();
        StartClassUtils.startLiveActivity(caller, kind, 1);
        PostMediaActivity post = started(caller, PostMediaActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            paths.add(UploadFileTest.file(name, "picture " + name).getPath());
        }
        post.getSupportFragmentManager().findFragmentById(R.id.fragment_media).onActivityResult(10020, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        return post;
    }

    @Test
    public void anAtlasUploadsItsPicturesAndReachesTheBackend() throws IOException {
        PostMediaActivity post = composerWithPicked(PostMediaActivity.ATLAS_TYPE, "a1.jpg", "a2.jpg");
        ((EditText) post.findViewById(R.id.media_title)).setText("城市夜景");
        post.findViewById(R.id.tv_post).performClick();
        await(post::isFinishing);
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLiveWithItsCoverReachesTheBackend() throws IOException {
        PostMediaActivity post = composerWithPicked(PostMediaActivity.LIVE_TYPE, "cover.jpg");
        ((EditText) post.findViewById(R.id.media_title)).setText("跨年直播");
        post.findViewById(R.id.btn_push).performClick();
        await(post::isFinishing);
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
    }
}
