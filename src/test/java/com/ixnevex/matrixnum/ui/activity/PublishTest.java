/*
 * Fills PostMediaActivity as StartClassUtils opens it for an article, a live or an atlas, then
 * taps its publish button. Each test checks either a validation toast with the form left open, or
 * the success toast once the activity finishes. composer adds the devkit upload configuration and
 * the Gallery stub the picture flows need. It returns the controller so a test can tear the
 * composer down while uploads run.
 */
package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.await;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.caller;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.login;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.caldavel.app.Gallery;
import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.StartClassUtils;
import com.pelnelix.ventures.devkit.TmDevkit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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
        // "地铁" has two characters, below the five-to-twenty title range, so publishing stops at
        // matrix_like_title_length and the composer stays open.
        assertEquals(post.getString(R.string.matrix_like_title_length), ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());

        ((EditText) post.findViewById(R.id.media_title)).setText("地铁新线今天开通");
        // "地铁新线今天开通" has eight characters, inside the range, so this tap reaches the backend and
        // the composer finishes.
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
        // A live uses btn_push rather than tv_post; with a title but no cover it is refused with
        // matrix_like_live_info_empty.
        post.findViewById(R.id.btn_push).performClick();
        assertEquals(post.getString(R.string.matrix_like_live_info_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    /** the composer of kind, with devkit's uploads configured and the device's gallery to pick from */
    private static ActivityController<PostMediaActivity> composer(String kind) {
        login("1001", "张三");
        TmDevkit devkit = TmDevkit.init(RuntimeEnvironment.getApplication());
        // The devkit configuration has to be loaded before the composer is built, so the test
        // blocks until isGetConfigSucceed holds.
        BackendRunner.await(devkit::isGetConfigSucceed);
        Gallery.register();
        Activity caller = caller();
        StartClassUtils.startLiveActivity(caller, kind, 1);
        // setup has already created and shown the composer; the controller is handed back so the
        // caller can still drive the lifecycle.
        return Robolectric.buildActivity(PostMediaActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    @Test
    public void anAtlasUploadsThePicturesPickedInTheGalleryAndReachesTheBackend() {
        PostMediaActivity post = composer(PostMediaActivity.ATLAS_TYPE).get();
        MatrixScreens.row(post.getWindow().getDecorView(), R.id.recycler, 0).findViewById(R.id.image_add).performClick();
        Gallery.pick(post, 2, 0);
        // the two pictures and the add slot
        assertEquals(3, MatrixScreens.rows(post.getWindow().getDecorView(), R.id.recycler));
        ((EditText) post.findViewById(R.id.media_title)).setText("城市夜景");
        post.findViewById(R.id.tv_post).performClick();
        await(post::isFinishing);
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAtlasLeftWhileItsPicturesUploadSendsNothing() {
        ActivityController<PostMediaActivity> composer = composer(PostMediaActivity.ATLAS_TYPE);
        PostMediaActivity post = composer.get();
        MatrixScreens.row(post.getWindow().getDecorView(), R.id.recycler, 0).findViewById(R.id.image_add).performClick();
        Gallery.pick(post, 2, 0);
        ((EditText) post.findViewById(R.id.media_title)).setText("城市夜景");
        post.findViewById(R.id.tv_post).performClick();
        // Tearing the composer down right after the publish tap leaves its uploads in flight with
        // no form to finish.
        composer.pause().stop().destroy();
        // the uploads come back to a form that is gone
        BackendRunner.waitFor(() -> false, 2_000);
        // The waitFor above uses a condition that never holds, so it only lets 2 000 ms pass.
        // After that, no toast of any kind may have been shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLiveTakesOneCoverFromTheGalleryAndReachesTheBackend() {
        PostMediaActivity post = composer(PostMediaActivity.LIVE_TYPE).get();
        post.findViewById(R.id.image_cover).performClick();
        Gallery.pick(post, 0, 1);
        // The cover pick must raise the toast "最多只能选择1个", and the live is then still published
        // with its title.
        assertEquals("最多只能选择1个", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.media_title)).setText("跨年直播");
        post.findViewById(R.id.btn_push).performClick();
        await(post::isFinishing);
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
    }
}
