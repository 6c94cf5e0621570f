/*
 * Checks that a native politics-menu link goes through JumpUtils.politicalEvent and starts
 * CommonActivity. The host must either show the fragment class named in Android_url, with
 * Android_params as its "json_parameter" argument, or finish and toast when that name has no class
 * behind it.
 */
package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.caller;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.PoliticalConfig;
import com.ixnevex.matrixnum.ui.ManuscriptPassFragment;
import com.ixnevex.matrixnum.utils.JumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** A native link of the politics menu opens the generic host with the named fragment. */
@RunWith(BackendRunner.class)
public class CommonHostTest {

    /**
     * Builds a link with link_type "native", the fragment class name as Android_url and a fixed
     * JSON parameter, and fires it from a fresh caller. It then creates the CommonActivity from
     * the intent the caller recorded; started fails the test if another screen was asked for.
     */
    private static CommonActivity open(String fragment) {
        PoliticalConfig.ConfigValue link = new PoliticalConfig.ConfigValue();
        link.link_type = "native";
        link.Android_url = fragment;
        link.Android_params = "{\"matrixId\":1}";
        Activity caller = caller();
        JumpUtils.politicalEvent(caller, link);
        return started(caller, CommonActivity.class);
    }

    @Test
    public void hostsTheNamedFragmentWithItsParameter() {
        CommonActivity host = open(ManuscriptPassFragment.class.getName());
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(fragment instanceof ManuscriptPassFragment);
        // The JSON string set in open must arrive unchanged under "json_parameter" in the hosted
        // fragment's arguments.
        assertEquals("{\"matrixId\":1}", fragment.getArguments().getString("json_parameter"));
    }

    @Test
    public void anUnknownFragmentClosesWithAMessage() {
        // For a name with no class behind it, the host has to finish itself and leave
        // matrix_like_turn_faild as the latest toast.
        CommonActivity host = open("com.ixnevex.matrixnum.ui.NoSuchFragment");
        assertTrue(host.isFinishing());
        assertEquals(host.getString(R.string.matrix_like_turn_faild), ShadowToast.getTextOfLatestToast());
    }
}
