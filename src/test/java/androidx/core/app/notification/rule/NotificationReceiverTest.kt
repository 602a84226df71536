package androidx.core.app.notification.rule

import android.content.Intent
import android.os.Looper
import app.reminder.NotificationInfo
import app.reminder.NotificationRuleInitializer
import app.reminder.ReminderManager2
import app.reminder.SceneCache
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
import org.robolectric.Shadows.shadowOf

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
}
