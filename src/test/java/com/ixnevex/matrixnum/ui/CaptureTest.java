/*
 * Starts TakeVideoActivity through its static start from a fragment, then calls the JCameraView
 * listener directly as the camera would. recordSuccess must answer RESULT_OK with the given path
 * unchanged, and the activity finishes. captureSuccess must write the bitmap to a file and answer
 * a path that isPicture accepts.
 */
package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cjt2325.cameralibrary.JCameraView;
import com.ixnevex.matrixnum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The capture screen answers its caller with the path of what the camera made. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    private static TakeVideoActivity open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment caller = new Fragment();
        // The caller fragment is attached first so that start can launch from it; the launch is
        // recorded on the host activity's shadow.
        host.getSupportFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        TakeVideoActivity.start(caller, 7, true, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The captured intent is what carries start's arguments into the new activity.
        return Robolectric.buildActivity(TakeVideoActivity.class, intent).setup().get();
    }

    @Test
    public void aRecordingAnswersItsPath() {
        TakeVideoActivity capture = open();
        ((JCameraView) capture.findViewById(R.id.jcameraview)).getJCameraListener().recordSuccess("/sdcard/DCIM/clip.mp4", null);

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // obtain reads the path back from the result intent.
        assertEquals("/sdcard/DCIM/clip.mp4", TakeVideoActivity.obtain(shadowOf(capture).getResultIntent()));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void aPhotoIsSavedAndItsPathAnswered() {
        TakeVideoActivity capture = open();
        ((JCameraView) capture.findViewById(R.id.jcameraview)).getJCameraListener()
                .captureSuccess(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        String path = TakeVideoActivity.obtain(shadowOf(capture).getResultIntent());
        assertTrue(TakeVideoActivity.isPicture(path));
        // A file longer than zero bytes shows the bitmap was actually written.
        assertTrue(new File(path).length() > 0);
    }
}
