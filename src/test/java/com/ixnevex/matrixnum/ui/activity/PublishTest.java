package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.await;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.caller;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.login;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.StartClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 5: publishing from the composer host, as the news pages' publish menu opens it. */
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
}
