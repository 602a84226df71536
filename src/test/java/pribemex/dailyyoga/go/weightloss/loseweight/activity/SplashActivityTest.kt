/*
 * Covers the splash screen in two ways. A real launcher start is shown to stop at the device
 * check. A reflective call to the private startApp routes by the stored guide flag. The first test
 * idles five seconds so any delayed step can run before it checks that nothing was started; the
 * second loops over both flag values with a fresh activity each time.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /** The launcher start shows the splash and stops at its device check: nothing is tracked or opened. */
    @Test
    fun launcherStartStopsAtTheDeviceCheck() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Five seconds of main-looper time lets posted and delayed work run, so the empty start
        // queue checked afterwards means something.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)

        assertNotNull(splash.findViewById(R.id.title1))
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
        // checkAndConsumeNewUser returns true, so the stopped launcher start left the new-user
        // mark in place.
        assertTrue(AppPrefs.checkAndConsumeNewUser(RuntimeEnvironment.getApplication()))
    }

    /** Behind the device check (in force), the splash's own start routes by whether the guide was finished. */
    @Test
    fun behindTheDeviceCheckANewInstallGetsTheGuideAndAReturningUserTheHome() {
        // true pairs with the home screen and false with WelcomeJoinActivity; each round builds
        // its own splash.
        for ((returning, expected) in listOf(true to LWIndexActivity::class.java, false to WelcomeJoinActivity::class.java)) {
            // The flag is written before the activity is built, so startApp reads this round's
            // value.
            AppPrefs.putBoolean(RuntimeEnvironment.getApplication(), "has_show_guide", returning, true)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // startApp is private, so reflection opens it; this runs the routing directly without
            // passing the device check.
            SplashActivity::class.java.getDeclaredMethod("startApp").apply { isAccessible = true }.invoke(splash)
            assertEquals(expected.name, shadowOf(splash).nextStartedActivity.component!!.className)
            assertTrue(splash.isFinishing)
        }
    }
}
