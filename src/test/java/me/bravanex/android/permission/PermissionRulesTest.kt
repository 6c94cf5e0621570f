/*
 * Checks three rules of a RECORD_AUDIO request made against a real FragmentActivity under
 * Robolectric. A permission that is already granted answers at once, with no dialog and no system
 * prompt. A reason dialog refused within the ask interval is not shown again. A reason shown after
 * a system denial is shown only once. Each test records the allGranted flag of every callback in
 * results and reads the latest PermissionDialog that Robolectric saw shown. The system's answer is
 * played through systemDenies, which idles the main looper before reading the last request.
 */
package me.bravanex.android.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import me.bravanex.android.permission.dialog.PermissionDialog
import me.bravanex.android.permission.strategy.ReasonStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The permission request's rules: nothing asked when already granted, the reason dialog kept quiet
 * within the ask interval, and the reason asked again after a system denial.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionRulesTest {

    /**
     * Rebuilt in setUp for every test, so no request or dialog carries over from an earlier test.
     */
    private lateinit var activity: FragmentActivity
    /**
     * Each finished request appends one flag, so the size of this list counts how many times the
     * callback ran.
     */
    private val results = ArrayList<Boolean>()

    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume, so fragments can be
        // committed and permission requests dispatched.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun builder() = PermissionX.with(activity).permissions(listOf(Manifest.permission.RECORD_AUDIO))

    private fun record() = RequestCallback { allGranted, _, _ -> results += allGranted }

    /**
     * This gives null while no dialog has been shown in the test. Because the latest dialog is
     * kept across requests, comparing instances tells whether a new dialog appeared.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as PermissionDialog?

    private fun systemDenies() {
        // Idling first lets any work the request posted to the main thread run before the shadow's
        // last requested permission is read.
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).lastRequestedPermission
        // A single denied result is passed, which matches the one permission that builder asks
        // for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Idling again lets the denial be handled, including any dialog it leads to.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun grantedAskNothing() {
        // The grant is made on the application shadow, so the permission check reports it as
        // already granted before the request starts.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val fragment = Fragment()
        // commitNow attaches the fragment at once, so the request below runs against a fragment
        // that already has its host activity.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        PermissionX.with(fragment).permissions(Manifest.permission.RECORD_AUDIO)
            .setReasonStrategy(ReasonStrategy.BeforeRequest)
            .request(record())
        // The callback ran synchronously with true, and neither the BeforeRequest reason nor a
        // system prompt was shown.
        assertEquals(listOf(true), results)
        assertNull(dialog())
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun reasonQuietWithinAskInterval() {
        // The 60_000L interval is one minute in milliseconds; refusing the reason below falls
        // inside it for the second request.
        builder().setReasonStrategy(ReasonStrategy.BeforeRequest).setAskInterval(60_000L).request(record())
        val first = dialog()!!
        // Refusing the reason ends the request as denied and records false.
        first.getNegativeButton().performClick()

        builder().setReasonStrategy(ReasonStrategy.BeforeRequest).setAskInterval(60_000L).request(record())
        // The latest dialog is still the first one, so no new reason was shown, yet the second
        // request still answered false.
        assertSame(first, dialog())
        assertEquals(listOf(false, false), results)

        // without an interval the reason is given again
        builder().setReasonStrategy(ReasonStrategy.BeforeRequest).request(record())
        // A different latest dialog proves the reason was shown once more when no interval was
        // set.
        assertNotSame(first, dialog())
    }

    @Test
    fun reasonAfterSystemDenialThenAskedAgain() {
        // This makes the platform report that a rationale should be shown for the denied
        // permission, which the AfterRequest path needs in order to show its reason.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        builder().setReasonStrategy(ReasonStrategy.AfterRequest).request(record())
        // With AfterRequest no reason comes before the system prompt.
        assertNull(dialog())
        systemDenies()
        // After the first denial the reason dialog is present; accepting it asks the system again.
        dialog()!!.getPositiveButton().performClick()
        systemDenies()
        // asked once after the request only: the second denial ends it
        assertEquals(listOf(false), results)
        // Only one dialog was shown in the whole test, so the second denial did not bring the
        // reason back.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
