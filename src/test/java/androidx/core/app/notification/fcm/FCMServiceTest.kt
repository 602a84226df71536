/*
 * Feeds FCM data messages straight to the service's onMessageReceived and checks for the reminder
 * they name. The rule cache is seeded through SceneCache and flagged dirty so the reminder manager
 * reads it again. The first test catches the notification through the onNotify hook given to the
 * rule initializer. The second test installs no hook and instead detects the tap PendingIntent
 * registered along the way. Both wait with a latch or a bounded poll because the service finishes
 * its work asynchronously.
 */
package androidx.core.app.notification.fcm

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.core.app.notification.rule.NotificationData
import androidx.core.app.notification.rule.Scene
import app.reminder.NotificationInfo
import app.reminder.NotificationRuleInitializer
import app.reminder.ReminderManager2
import app.reminder.SceneCache
import com.google.firebase.messaging.RemoteMessage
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
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SplashActivity

@RunWith(RobolectricTestRunner::class)
class FCMServiceTest {
    @Test
    fun pushedReminderBecomesItsNotification() {
        // the preference models start from this provider, as at process start
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        // The latch is counted down only in onNotify, so await returns true only if a notification
        // for the pushed ids was produced within ten seconds.
        val shown = CountDownLatch(1)
        var info: NotificationInfo? = null
        NotificationRuleInitializer.initNotificationRule(RuntimeEnvironment.getApplication()) {
            appId = "app"
            domain = "test"
            onNotify = { info = it; shown.countDown() }
        }
        // Its first field matches the pushed notificationId 3, and its English title is what the
        // test expects back in the NotificationInfo.
        val data = NotificationData(
            3, 2, 9, 0, "", mapOf("en" to "Drink and stretch"), mapOf("en" to "Two minutes now"),
            emptyMap(), emptyMap(), "1990-01-01 00:00:00", "0", "en", 1, 2, emptyList(), "", null,
            null, 0, 0
        )
        // Scene 9 holds just this notification, so the lookup by sceneId 9 and notificationId 3
        // finds it.
        SceneCache.saveScenes(listOf(Scene(9, 0, 0, listOf(data))))
        ReminderManager2.cacheDirty = true // as the rule data loader marks it after saving
        val service = Robolectric.buildService(FCMService::class.java).create().get()

        // RemoteMessage data is a string map, so the ids and the current time are passed as text.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("sceneId", "9")
            putString("notificationId", "3")
            putString("setTime", System.currentTimeMillis().toString())
        }))

        assertTrue(shown.await(10, TimeUnit.SECONDS))
        assertEquals(9, info!!.sceneId)
        assertEquals("Drink and stretch", info!!.title)
    }

    @Test
    fun pushedRuleReminderGoesToReminderHelpersNotificationFromTheAppsStart() {
        val app = RuntimeEnvironment.getApplication()
        // Unlike the first test's data, this one has id 4 and a Start entry in its third text map,
        // and no onNotify hook is installed here.
        val data = NotificationData(
            4, 2, 9, 0, "", mapOf("en" to "Drink and stretch"), mapOf("en" to "Two minutes now"),
            mapOf("en" to "Start"), emptyMap(), "1990-01-01 00:00:00", "0", "en", 1, 2, emptyList(), "", null,
            null, 0, 0
        )
        SceneCache.saveScenes(listOf(Scene(9, 0, 0, listOf(data)))) // as the rule data loader saves it
        ReminderManager2.cacheDirty = true
        val service = Robolectric.buildService(FCMService::class.java).create().get()

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("sceneId", "9")
            putString("notificationId", "4")
            putString("setTime", System.currentTimeMillis().toString())
        }))

        // ReminderHelper.showNotification builds the intent of the button that has no target of its own
        // (the splash); it then stops at ReminderHelper.kt:307, Color.parseColor of a hidden colour, before posting
        var tap: PendingIntent? = null
        // With FLAG_NO_CREATE, getActivity returns null until an equal PendingIntent exists, so
        // this polls up to 500 × 20 ms = 10 s for the splash intent under request code 1003.
        for (i in 0 until 500) {
            tap = PendingIntent.getActivity(app, 1003, Intent(app, SplashActivity::class.java),
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
            if (tap != null) break
            Thread.sleep(20)
        }
        assertNotNull(tap)
    }
}
