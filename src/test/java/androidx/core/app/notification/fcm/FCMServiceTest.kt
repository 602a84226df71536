package androidx.core.app.notification.fcm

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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.content.initializer.KotprefInitProvider
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FCMServiceTest {
    @Test
    fun pushedReminderBecomesItsNotification() {
        // the preference models start from this provider, as at process start
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        val shown = CountDownLatch(1)
        var info: NotificationInfo? = null
        NotificationRuleInitializer.initNotificationRule(RuntimeEnvironment.getApplication()) {
            appId = "app"
            domain = "test"
            onNotify = { info = it; shown.countDown() }
        }
        val data = NotificationData(
            3, 2, 9, 0, "", mapOf("en" to "Drink and stretch"), mapOf("en" to "Two minutes now"),
            emptyMap(), emptyMap(), "1990-01-01 00:00:00", "0", "en", 1, 2, emptyList(), "", null,
            null, 0, 0
        )
        SceneCache.saveScenes(listOf(Scene(9, 0, 0, listOf(data))))
        ReminderManager2.cacheDirty = true // as the rule data loader marks it after saving
        val service = Robolectric.buildService(FCMService::class.java).create().get()

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("sceneId", "9")
            putString("notificationId", "3")
            putString("setTime", System.currentTimeMillis().toString())
        }))

        assertTrue(shown.await(10, TimeUnit.SECONDS))
        assertEquals(9, info!!.sceneId)
        assertEquals("Drink and stretch", info!!.title)
    }
}
