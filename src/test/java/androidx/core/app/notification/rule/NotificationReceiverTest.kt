package androidx.core.app.notification.rule

import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import app.reminder.NotificationInfo
import app.reminder.NotificationRuleInitializer
import app.reminder.ReminderManager2
import app.reminder.SceneCache
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.content.initializer.KotprefInitProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SplashActivity

@RunWith(RobolectricTestRunner::class)
class NotificationReceiverTest {
    @Test
    fun dueRuleReminderBuildsItsNotification() {
        val app = RuntimeEnvironment.getApplication()
        // the preference models start from this provider, as at process start
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        val shown = CountDownLatch(1)
        var info: NotificationInfo? = null
        NotificationRuleInitializer.initNotificationRule(app) {
            appId = "app"
            domain = "test"
            onNotify = { info = it; shown.countDown() }
        }
        val data = NotificationData(
            7, 2, 5, 0, "", mapOf("en" to "Time to move"), mapOf("en" to "Your workout waits"),
            emptyMap(), emptyMap(), "1990-01-01 00:00:00", "0", "en", 1, 2, emptyList(), "", null,
            null, 0, 0
        )
        SceneCache.saveScenes(listOf(Scene(5, 0, 0, listOf(data))))
        ReminderManager2.cacheDirty = true // as the rule data loader marks it after saving

        app.sendBroadcast(
            Intent("androidx.core.app.notification.reminder.action.REMINDER")
                .setPackage(app.packageName)
                .putExtra("sceneId", 5)
                .putExtra("notificationId", 7)
                .putExtra("setTime", System.currentTimeMillis())
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(shown.await(10, TimeUnit.SECONDS))
        assertEquals("Time to move", info!!.title)
        assertEquals("Your workout waits", info!!.content)
    }

    @Test
    fun dueDailyReminderGoesToReminderHelpersNotificationFromTheAppsStart() {
        val app = RuntimeEnvironment.getApplication()

        // the user's own reminder: scene 0, notification 0, as the alarm delivers it
        app.sendBroadcast(
            Intent("androidx.core.app.notification.reminder.action.REMINDER")
                .setPackage(app.packageName)
                .putExtra("sceneId", 0)
                .putExtra("notificationId", 0)
                .putExtra("setTime", System.currentTimeMillis())
        )
        shadowOf(Looper.getMainLooper()).idle()

        // ReminderHelper.showDefaultNotification builds the notification's tap intent (the splash); it
        // then stops at ReminderHelper.kt:209, Color.parseColor of a hidden colour, before posting
        var tap: PendingIntent? = null
        for (i in 0 until 500) {
            tap = PendingIntent.getActivity(app, 1003, Intent(app, SplashActivity::class.java),
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
            if (tap != null) break
            Thread.sleep(20)
        }
        assertNotNull(tap)
    }
}
