/*
 * Follows a CAMERA request through its reason dialog, the system prompt and the path to the app's
 * settings page. setUp starts the request with the BeforeRequest reason and an ask interval of
 * 172800000 ms, which is 48 hours, so every test begins with the reason dialog showing. result
 * holds the last callback as allGranted, granted and denied lists, and stays null until the
 * request ends. answerSystem idles the looper, checks that only the camera was asked, and feeds
 * the chosen answer back into the activity.
 */
package me.bravanex.android.permission

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import me.bravanex.android.permission.dialog.PermissionDialog
import me.bravanex.android.permission.strategy.ReasonStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * A permission request with the reason dialog, the system prompt and the to-settings path.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionXTest {

    private lateinit var activity: FragmentActivity
    /**
     * This stays null while the request is still open, which lets a test check that a step did not
     * end it.
     */
    private var result: Triple<Boolean, List<String>, List<String>>? = null

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The request is made here, so each test acts only on the dialog and prompts that follow
        // it.
        PermissionX.with(activity)
            .permissions(Manifest.permission.CAMERA)
            .setReasonStrategy(ReasonStrategy.BeforeRequest)
            .setAskInterval(172800000L)
            .request { allGranted, granted, denied -> result = Triple(allGranted, granted, denied) }
    }

    /**
     * The cast to a non-null PermissionDialog fails the test if no dialog has been shown yet.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as PermissionDialog

    /**
     * This reads the dialog's message TextView, which tells the reason dialog and the settings
     * dialog apart.
     */
    private fun message() = (dialog().findViewById<TextView>(R.id.message_text))!!.text.toString()

    /** The system prompt answers [grant] for the camera. */
    private fun answerSystem(grant: Boolean) {
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).lastRequestedPermission
        // The prompt must ask for the camera alone, or the single result code passed below would
        // not line up with it.
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The grant is recorded in the shadow before the result arrives, so a later permission
        // check also sees it as granted.
        if (grant) shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            intArrayOf(if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)
        )
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun reasonAcceptedAndGranted() {
        // The first dialog carries the reason message.
        assertEquals(activity.getString(R.string.px_reason_message), message())
        dialog().getPositiveButton().performClick()
        answerSystem(true)
        // With allGranted true, the camera is in the granted list and the denied list is empty.
        assertEquals(Triple(true, listOf(Manifest.permission.CAMERA), emptyList<String>()), result)
    }

    @Test
    fun reasonRefusedIsDenied() {
        dialog().getNegativeButton().performClick()
        // Refusing the reason skips the system prompt entirely and ends the request as denied.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(Triple(false, emptyList<String>(), listOf(Manifest.permission.CAMERA)), result)
    }

    @Test
    fun deniedForeverLeadsToSettings() {
        // A false rationale after a denial is Android's signal that the user chose not to be asked
        // again.
        shadowOf(activity.packageManager)
            .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false)
        dialog().getPositiveButton().performClick()
        answerSystem(false)
        // A permanent denial does not end the request yet; the settings dialog takes its place.
        assertNull(result)
        assertEquals(activity.getString(R.string.px_settings_message), message())

        // Accepting the settings dialog opens the app details page.
        dialog().getPositiveButton().performClick()
        ShadowLooper.idleMainLooper()
        // The page is started for a result, so returning from it can be observed.
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The intent's data carries the package name as its scheme-specific part, which points the
        // details page at this app.
        assertEquals(activity.packageName, settings.data!!.schemeSpecificPart)
        // back from the settings page, still not granted
        shadowOf(activity).receiveResult(settings, 0, null)
        ShadowLooper.idleMainLooper()
        // After the return the request ends, with the camera still in the denied list.
        assertEquals(Triple(false, emptyList<String>(), listOf(Manifest.permission.CAMERA)), result)
    }
}
