/*
 * Tests the meditation detail screen under Robolectric: an unpaid user opening a paid meditation
 * is sent to the pay page, and an unpaid user must unlock even the free one before it plays. A
 * started meditation is fetched, played and, at its end, handed on to the result screen. Rotating
 * the screen cuts the old screen off from the player, and closing mid-play records the time
 * reached. Each playing test first registers the audio file's path with ShadowMediaPlayer, then
 * opens the screen through its real launch intent. Time passes only as the main looper is idled,
 * and purchases are process-wide, so @After resets them.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.meditation.MeditationRepository
import app.paymonth.BillingHelper
import catalog.ProductCatalog
import com.android.billingclient.api.BillingClient
import locale.LocaleUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp
import pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity2
import pribemex.dailyyoga.go.weightloss.loseweight.meditation.player.MeditationPlayManager
import data.workout.WorkoutDao
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import storage.MeditationFiles
import java.time.Duration

/** The meditation player: fetch the audio, play it through MediaPlayer, finish on to the result. */
@RunWith(RobolectricTestRunner::class)
class MeditationDetailActivityTest {

    /**
     * ProductCatalog purchases outlive a single test; clearing them keeps one test's paid user
     * from leaking into a test that needs an unpaid one.
     */
    @After
    fun unpaid() = ProductCatalog.updatePurchases(emptyList())

    /**
     * first throws if no meditation has this id, and !! throws if the repository has no dataSource
     * loaded.
     */
    private fun meditation(id: String) = MeditationRepository.getInstance().dataSource!!.meditationList.first { it.id == id }

    /**
     * Builds the screen the way the app reaches it: launch is called on a plain caller activity,
     * the intent it started is taken from the caller's shadow, and that intent drives the detail
     * activity through setup.
     */
    private fun open(id: String): Activity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MeditationDetailActivity.launch(caller, meditation(id), 4)
        val intent: Intent = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(MeditationDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click guard
        return screen
    }

    /** A paid-up user opens the free meditation 1001 and taps start: its sound is fetched and plays (3 s long). */
    private fun startPlaying(): Activity {
        // A premium purchase lets start go straight to fetching and playing, with no unlock card
        // or pay page.
        ProductCatalog.updatePurchases(listOf("premium_yearly"))
        val file = MeditationFiles.getFile(RuntimeEnvironment.getApplication(), meditation("1001"))
        // ShadowMediaPlayer only prepares sources registered in advance; this gives the file a
        // 3000 ms duration with no preparation delay, so completion comes 3 s of looper time after
        // play starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(3000, 0))
        val screen = open("1001")

        screen.findViewById<View>(R.id.ll_start).performClick()
        // The fetch may finish off the main thread, so each of up to 100 rounds idles the main
        // looper and sleeps 20 ms of real time while play_rl is still hidden.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (screen.findViewById<View>(R.id.play_rl).visibility == View.VISIBLE) return@repeat
            Thread.sleep(20)
        }
        assertTrue(file.length() > 0) // the shipped audio was fetched
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.play_rl).visibility)
        assertTrue(MeditationPlayManager.getInstance().isPlaying())
        return screen
    }

    @Test
    fun startFetchesAndPlaysTheMeditationThenItsEndShowsTheResultAndIsRecorded() {
        val screen = startPlaying()

        // Four seconds of looper time passes the 3 s track, so the player's completion fires on
        // this screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MeditationResultActivity::class.java.name, next.component!!.className)
        assertTrue(screen.isFinishing)
        // A nonzero last-finish time shows the completion was stored, not just that the next
        // screen opened.
        assertTrue(AppPrefs.getLastFinishMedTime(screen) > 0)
    }

    /** Turning the device while it plays: the player no longer calls the screen it destroyed. */
    @Test
    fun aScreenDestroyedByATurnNoLongerHearsThePlayer() {
        val screen = startPlaying()
        // recreate destroys this instance and builds a new one; the destroyed screen must start
        // nothing when the track ends 4 s later.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun closingWhilePlayingAsksFirstThenRecordsHowFarItGot() {
        // Stored workouts are cleared first so single() below sees only the record this close
        // writes.
        WorkoutDao.clearWorkouts(RuntimeEnvironment.getApplication())
        val screen = startPlaying()
        // Halfway through the 3 s track, so the recorded time should land between 1000 and 3000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

        screen.findViewById<View>(R.id.closeBtn).performClick()
        // The first tap only opens a confirm dialog; the screen stays until ok_tv in that dialog
        // is tapped.
        assertTrue(!screen.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_tv).performClick()

        val saved = WorkoutDao.getAllWorkouts(screen, false).single()
        assertEquals(1001L, saved.workoutId)
        assertTrue(saved.exerciseTime in 1000L..3000L)
        assertTrue(screen.isFinishing)
        assertTrue(!MeditationPlayManager.getInstance().isPlaying())
    }

    /** An unpaid user unlocks the free meditation 1001 through its card, hears it to its end; the paid 1003 stays behind the pay page. */
    @Test
    fun aFreeMeditationPlaysForAnUnpaidUserAfterItsUnlockButAPaidOneStillAsksToPay() {
        // Emptying the billing client's purchases and reinitialising the helper makes the user
        // unpaid for everything that follows.
        BillingClient.setPurchasesForTest(emptyList())
        BillingHelper.initBilling(null)
        assertFalse(BillingHelper.hasRemoveAds(RuntimeEnvironment.getApplication()))
        val file = MeditationFiles.getFile(RuntimeEnvironment.getApplication(), meditation("1001"))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(3000, 0))
        val screen = open("1001")

        // start shows the unlock card; its start asks the ad service, which has no ad: the show's time-out unlocks it
        screen.findViewById<View>(R.id.ll_start).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.start_qp_ll).performClick()
        // Eleven seconds of looper time passes the ad show's time-out, after which the unlock card
        // is gone from the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertTrue(screen.findViewById<View>(R.id.start_qp_ll) == null)

        // With the card gone, a second tap on start fetches and plays as for a paid user.
        screen.findViewById<View>(R.id.ll_start).performClick()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (screen.findViewById<View>(R.id.play_rl).visibility == View.VISIBLE) return@repeat
            Thread.sleep(20)
        }
        assertTrue(MeditationPlayManager.getInstance().isPlaying())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(MeditationResultActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // the unlock is this meditation's alone: purchase reads (ads, paid workouts, paid meditations) stay unpaid
        assertTrue(MyBaseApp.canShowAd())
        assertFalse(LocaleUtils.isPremium(screen))
        // Opening 1003 after the unlock must still start the pay page instead of the player.
        val paid = open("1003")
        assertEquals(NewPayActivity2::class.java.name, shadowOf(paid).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPaidMeditationOpensThePayPageForAnUnpaidUser() {
        // No purchase is set here and @After cleared any earlier ones, so the user is unpaid.
        val screen = open("1003")
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(NewPayActivity2::class.java.name, next.component!!.className)
    }
}
