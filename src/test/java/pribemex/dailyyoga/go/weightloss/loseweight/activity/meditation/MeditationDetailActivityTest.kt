package pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.meditation.MeditationRepository
import catalog.ProductCatalog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import storage.MeditationFiles
import java.time.Duration

/** The meditation player: fetch the audio, play it through MediaPlayer, finish on to the result. */
@RunWith(RobolectricTestRunner::class)
class MeditationDetailActivityTest {

    @After
    fun unpaid() = ProductCatalog.updatePurchases(emptyList())

    private fun meditation(id: String) = MeditationRepository.getInstance().dataSource!!.meditationList.first { it.id == id }

    private fun open(id: String): Activity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MeditationDetailActivity.launch(caller, meditation(id), 4)
        val intent: Intent = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(MeditationDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click guard
        return screen
    }

    @Test
    fun startFetchesAndPlaysTheMeditationThenItsEndShowsTheResultAndIsRecorded() {
        ProductCatalog.updatePurchases(listOf("premium_yearly"))
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val file = MeditationFiles.getFile(context, meditation("1001"))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(3000, 0))
        val screen = open("1001")

        screen.findViewById<View>(R.id.ll_start).performClick()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (screen.findViewById<View>(R.id.play_rl).visibility == View.VISIBLE) return@repeat
            Thread.sleep(20)
        }
        assertTrue(file.length() > 0) // the shipped audio was fetched
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.play_rl).visibility)
        assertTrue(pribemex.dailyyoga.go.weightloss.loseweight.meditation.player.MeditationPlayManager.getInstance().isPlaying())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MeditationResultActivity::class.java.name, next.component!!.className)
        assertTrue(screen.isFinishing)
        assertTrue(AppPrefs.getLastFinishMedTime(screen) > 0)
    }

    @Test
    fun aPaidMeditationOpensThePayPageForAnUnpaidUser() {
        val screen = open("1003")
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(NewPayActivity2::class.java.name, next.component!!.className)
    }
}
