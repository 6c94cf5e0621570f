/*
 * Checks the media certification flow. gate signs in a member and starts MediaAttestActivity
 * through startAssetActivity with an entry name. Depending on the member, the gate shows the apply
 * section, shows the review state, or finishes and starts ManuscriptActivity. personalForm goes
 * from the apply button through the first row into MediaAssetPushActivity, ticks the agreement and
 * fills the phone, the code and both passwords, so each test meets the next validation rule in
 * turn. The last test listens on the default EventBus for String events while the submitted
 * screen's back-home button is clicked.
 */
package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.await;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.caller;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.login;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.started;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caldavel.app.Gallery;
import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.StartClassUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The certification gate by status, the form's rules and the submitted screen. */
@RunWith(BackendRunner.class)
public class CertificationTest {

    /**
     * The display name is derived from the id; what the gate shows depends on which member signs
     * in.
     */
    private MediaAttestActivity gate(String member, String comeIn) {
        login(member, "用户" + member);
        Activity caller = caller();
        StartClassUtils.startAssetActivity(caller, comeIn);
        return started(caller, MediaAttestActivity.class);
    }

    @Test
    public void theGateOffersTheApplicationOrShowsTheReviewOrForwardsACertifiedUser() {
        // Member 2001 is expected to have no application, so the apply section becomes visible.
        MediaAttestActivity none = gate("2001", "article");
        await(() -> none.findViewById(R.id.linear_asset).getVisibility() == View.VISIBLE);

        // Member 2002 is expected to be under review: the state section shows the checking text.
        MediaAttestActivity waiting = gate("2002", "article");
        await(() -> waiting.findViewById(R.id.linear_asset_state).getVisibility() == View.VISIBLE);
        assertEquals(waiting.getString(R.string.matrix_like_asset_checking), text(waiting, R.id.tv_check_state));

        // Member 1001 is expected to be certified: for the manus entry the gate finishes and
        // starts ManuscriptActivity.
        MediaAttestActivity certified = gate("1001", "manus");
        await(certified::isFinishing);
        assertEquals(ManuscriptActivity.class.getName(), shadowOf(certified).getNextStartedActivity().getComponent().getClassName());
    }

    /** the personal form, as an uncertified member opens it from the gate, agreed to and filled in up to the passwords */
    private MediaAssetPushActivity personalForm(String password, String again) {
        MediaAttestActivity none = gate("2001", "article");
        await(() -> none.findViewById(R.id.linear_asset).getVisibility() == View.VISIBLE);
        none.findViewById(R.id.btn_asset).performClick();
        android.view.View root = none.getWindow().getDecorView();
        await(() -> MatrixScreens.rows(root, R.id.recycler) > 0);
        // The first row of the gate's list opens MediaAssetPushActivity, the form the tests fill
        // in.
        MatrixScreens.row(root, R.id.recycler, 0).performClick();
        MediaAssetPushActivity form = started(none, MediaAssetPushActivity.class);
        ((CheckBox) form.findViewById(R.id.check_agree)).setChecked(true);
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.edit_code)).setText("1234");
        ((EditText) form.findViewById(R.id.edit_pass)).setText(password);
        ((EditText) form.findViewById(R.id.edit_sure_pass)).setText(again);
        return form;
    }

    @Test
    public void thePersonalFormWantsTheSamePasswordTwice() {
        // Passwords differing only in their last digit must stop the submit with the mismatch
        // toast.
        MediaAssetPushActivity form = personalForm("abc12345", "abc12346");
        form.findViewById(R.id.btn_name_asset).performClick();
        assertEquals(form.getString(R.string.matrix_like_tow_password_not_like), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormTakesItsLogoFromTheGallery() {
        MediaAssetPushActivity form = personalForm("abc12345", "abc12345");
        ((EditText) form.findViewById(R.id.media_name)).setText("城市日报");
        form.findViewById(R.id.btn_name_asset).performClick();
        // With a name and matching passwords but no logo, the first rule that fails is the logo
        // one.
        assertEquals(form.getString(R.string.matrix_like_upload_logo), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Gallery.register();
        form.findViewById(R.id.linear_logo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Gallery.pick(form, 1);  // the first picture, after the camera's cell
        form.findViewById(R.id.btn_name_asset).performClick();
        // the logo is there: the next rule speaks
        assertEquals(form.getString(R.string.matrix_like_cls_empty), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects each String posted on the bus while it is registered; the list is package-visible
     * so the test reads it after unregistering.
     */
    public static class Bus {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            events.add(event);
        }
    }

    @Test
    public void theSubmittedScreenPostsUploadMenuAndAnswersOk() {
        Bus bus = new Bus();
        // Registered before the screen is built and unregistered right after the click, so only
        // events raised during that window are recorded.
        EventBus.getDefault().register(bus);
        MediaAssetSuccActivity done = Robolectric.buildActivity(MediaAssetSuccActivity.class).setup().get();
        done.findViewById(R.id.btn_back_home).performClick();
        EventBus.getDefault().unregister(bus);

        // Exactly one event, uploadMenu, must arrive, and the screen must finish with RESULT_OK.
        assertEquals(List.of("uploadMenu"), bus.events);
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        assertTrue(done.isFinishing());
    }
}
