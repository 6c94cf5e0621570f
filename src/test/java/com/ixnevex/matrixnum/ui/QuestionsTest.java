/*
 * Posts questions through PostMediaActivity and checks the outcome against the backend's lists.
 * composer signs in, initialises the devkit and waits for its config, then starts the composer
 * through startLiveActivity with a kind and an account id. It also types the title, grants camera
 * and image permissions and registers the gallery. The tests pick pictures, post, and compare
 * counts from getQaList or look the question up in getLatestReply. The last test destroys two
 * composers right after posting, while their uploads are under way, and checks that neither
 * question appears.
 */
package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.app.Gallery;
import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.NewPolitic;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.utils.StartClassUtils;
import com.pelnelix.ventures.devkit.TmDevkit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Questions: a question to an account, and a politics question whose pictures are uploaded first. */
@RunWith(BackendRunner.class)
public class QuestionsTest {

    /** the composer of kind for the account, as the news pages' publish menu opens it, with devkit's uploads */
    private static ActivityController<PostMediaActivity> composer(String kind, int matrixId, String title) {
        MatrixTesting.login();
        TmDevkit devkit = TmDevkit.init(RuntimeEnvironment.getApplication());
        // Blocks until the devkit reports its config loaded, so it is in place before the composer
        // is built.
        BackendRunner.await(devkit::isGetConfigSucceed);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StartClassUtils.startLiveActivity(caller, kind, matrixId);
        Intent start = shadowOf(caller).getNextStartedActivity();
        ActivityController<PostMediaActivity> post = Robolectric.buildActivity(PostMediaActivity.class, start).setup();
        ((EditText) post.get().findViewById(R.id.qa_title)).setText(title);
        // Permissions and the gallery are set up after the composer exists and before any picture
        // cell is tapped, so the picker opens on the first tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Gallery.register();
        return post;
    }

    /**
     * Counts the questions that page 1 of getQaList returns for the account as seen by member
     * 1001; tests compare this before and after posting.
     */
    private static int questions(int matrixId) {
        return MatrixTesting.answer(Api.getInstance().service.getQaList(matrixId, "1001", 1)).questionDataList.size();
    }

    @Test
    public void aQuestionToAnAccount() {
        // Taken before the composer is built, so the awaited count is exactly one more.
        int before = questions(1);
        PostMediaActivity post = composer(PostMediaActivity.QA_TYPE, 1, "报纸可以送到家吗").get();
        post.findViewById(R.id.tv_post).performClick();
        BackendRunner.await(() -> questions(1) == before + 1);
    }

    @Test
    public void aQuestionWithoutAnAccountAsksForOne() {
        // With account id 0, posting is refused with a toast asking for an account, and nothing is
        // sent.
        PostMediaActivity post = composer(PostMediaActivity.QA_TYPE, 0, "报纸可以送到家吗").get();
        post.findViewById(R.id.tv_post).performClick();
        assertEquals("请选择账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPoliticsQuestionWithThePicturesPickedInTheGallery() {
        PostMediaActivity post = politicsQuestionWithPictures("路口红绿灯时间太短").get();
        // The composer finishing itself after the post is what the test waits for before it
        // queries the list.
        BackendRunner.await(post::isFinishing);

        NewPolitic asked = asked("路口红绿灯时间太短");
        assertEquals(2, asked.img.size());
        assertTrue(asked.img.get(0), asked.img.get(0).startsWith("http://127.0.0.1:"));
    }

    /** the politics composer with two pictures picked in the gallery, posted */
    private static ActivityController<PostMediaActivity> politicsQuestionWithPictures(String title) {
        // Kind QA_POLITIC for account 3; in the picture list, position 0 holds the add button
        // clicked below.
        ActivityController<PostMediaActivity> composer = composer(PostMediaActivity.QA_POLITIC, 3, title);
        RecyclerView images = composer.get().findViewById(R.id.recycler);
        // The list has no size in the test window, so it is measured at 720 wide and laid out by
        // hand; without a layout, findViewHolderForAdapterPosition(0) has no holder to return.
        images.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        images.layout(0, 0, 720, images.getMeasuredHeight());
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_add).performClick();
        // Idling the main looper lets the gallery screen start from the click before Gallery.pick
        // acts on it; Gallery.pick then takes positions 1 to 3.
        shadowOf(Looper.getMainLooper()).idle();
        Gallery.pick(composer.get(), 1, 3);  // after the camera's cell, two pictures
        composer.get().findViewById(R.id.tv_post).performClick();
        return composer;
    }

    /**
     * Returns the last question among the first 100 of getLatestReply whose text equals question,
     * or null when none matches.
     */
    private static NewPolitic asked(String question) {
        NewPolitic asked = null;
        for (NewPolitic politic : MatrixTesting.answer(Api.getInstance().service.getLatestReply(1, 100)).circleResp.getData) {
            if (question.equals(politic.question)) asked = politic;
        }
        return asked;
    }

    @Test
    public void aQuestionLeftWhileItsPicturesUploadIsNotAsked() {
        int before = questions(1);
        ActivityController<PostMediaActivity> composer = composer(PostMediaActivity.QA_TYPE, 1, "报纸可以送到家吗");
        composer.get().findViewById(R.id.image_url).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Gallery.pick(composer.get(), 1);  // after the camera's cell
        composer.get().findViewById(R.id.tv_post).performClick();
        // Destroying the composer right after tapping post leaves its upload in flight; the
        // politics composer below is destroyed the same way.
        composer.pause().stop().destroy();
        ActivityController<PostMediaActivity> politics = politicsQuestionWithPictures("公交站台没有遮雨棚");
        politics.pause().stop().destroy();
        // the uploads come back to forms that are gone
        BackendRunner.waitFor(() -> false, 2_000);
        // An unchanged count and no politics question mean neither destroyed form posted once its
        // upload came back.
        assertEquals(before, questions(1));
        assertNull(asked("公交站台没有遮雨棚"));
    }
}
