/*
 * Runs the welcome sign-in screen under Robolectric and checks its three exits. Skip goes to the
 * guide. Sign-in while signed out opens a login panel that back closes. A sync success event sets
 * up a first profile and goes to the guide. The open helper sets up the Firebase init provider
 * before building the screen, and each test destroys its controller at the end.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import app.settings.LoginGuideFragment
import com.google.firebase.provider.FirebaseInitProvider
import events.SyncEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import org.greenrobot.eventbus.EventBus
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelcomeLogInActivityTest {
    private fun open(): ActivityController<WelcomeLogInActivity> {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java) // the manifest's provider, as at app start
        return Robolectric.buildActivity(
            WelcomeLogInActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), WelcomeLogInActivity::class.java)
        ).setup()
    }

    @Test
    fun skipOpensTheGuide() {
        val controller = open()
        val activity = controller.get()
        // Without this wait the skip tap would land inside the click guard's first half second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click guard's first half second

        activity.findViewById<View>(R.id.tv_skip).performClick()
        // 200 ms more lets the click's posted work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        assertEquals(NewGuideActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        controller.destroy()
    }

    @Test
    fun signInWhileSignedOutShowsTheLoginPanelAndBackClosesIt() {
        val controller = open()
        val activity = controller.get()
        val container = activity.findViewById<View>(R.id.fragment_container)

        activity.findViewById<View>(R.id.ll_action).performClick()
        // idle() runs the work already due, which lets the panel's fragment commit before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, container.visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is LoginGuideFragment)

        // The test expects onKeyDown to return false for back, yet the following idle shows the
        // panel hidden, so back closes the panel while reporting the key as not consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        // One second covers the panel's delayed hide before its visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, container.visibility)
        controller.destroy()
    }

    @Test
    fun finishedSyncSetsUpAFirstProfileAndOpensTheGuide() {
        val controller = open()
        val activity = controller.get()

        // No looper idling follows, so the screen must handle the event within this post call.
        EventBus.getDefault().post(SyncEvents.Success)

        // a new device (no weight record): units and the first record are set up before moving on
        assertTrue(AppPrefs.hasUnitModified(activity))
        assertEquals(NewGuideActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        controller.destroy()
    }
}
