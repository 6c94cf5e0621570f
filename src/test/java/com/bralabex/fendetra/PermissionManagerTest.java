/*
 * Drives PermissionManager the way page script would, through JsSide's call, under Robolectric's
 * simulated platform. The dialog test checks that the permission name passed in appears in the
 * message, and that the positive button opens this app's details screen in system settings. The
 * checks test changes platform state between calls and expects each answer to follow it: the
 * active network, the granted permissions and the notification switch.
 */
package com.bralabex.fendetra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private final JsSide js = new JsSide();

    @Test
    public void permissionDialogLeadsToTheAppSettings() {
        // The first argument is the permission name that the dialog text shows. The second is
        // passed but not asserted.
        js.call("PermissionManager", "showPermissionDialog", "相机权限", "title");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("为了正常使用应用，需要允许 相机权限，是否去设置中开启？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted, so the settings intent has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(js.page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.caldavel.app", settings.getDataString());
    }

    @Test
    public void checksAnswerAsThePlatformSays() {
        assertEquals(true, js.call("PermissionManager", "isNetworkAvailable"));
        // Robolectric starts with an active network. Clearing it makes the same call answer false.
        shadowOf((ConnectivityManager) js.page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(false, js.call("PermissionManager", "isNetworkAvailable"));

        shadowOf(js.page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(true, js.call("PermissionManager", "checkCameraPermission"));
        assertEquals(true, js.call("PermissionManager", "checkLocationPermission"));
        // Only camera and fine location were granted, so the phone-call and photo-library checks
        // stay false.
        assertEquals(false, js.call("PermissionManager", "checkCallPhonePermission"));
        assertEquals(false, js.call("PermissionManager", "checkPhotoLibraryPermission"));

        // This check gives its answer in the message under "agree", which js.last() reads, not as
        // the call's return value.
        js.call("PermissionManager", "checkNotificationPermission");
        assertEquals(true, js.last().getBoolean("agree"));
        shadowOf((NotificationManager) js.page.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        js.call("PermissionManager", "checkNotificationPermission");
        assertEquals(false, js.last().getBoolean("agree"));
    }
}
