/*
 * Drives reminder delivery the way the system would, by two routes. The first route is a broadcast
 * with the REMINDER action and scene, notification and time extras. The second is a JobService
 * handed JobParameters built by reflection. Rule reminders are looked up in a scene cache seeded
 * beforehand and caught through onNotify. The user's own scene-0 reminder is seen only through the
 * splash PendingIntent it registers. Since handling goes on after the main looper is idled, each
 * test waits on a latch or a bounded poll.
 */
package androidx.core.app.notification.rule

import android.app.PendingIntent
import android.app.job.JobParameters
import android.content.ClipData
import android.content.Intent
import android.net.Network
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.PersistableBundle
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
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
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
        // Its first field is the notificationId 7 sent below; the English title and content are
        // the values asserted at the end.
        val data = NotificationData(
            7, 2, 5, 0, "", mapOf("en" to "Time to move"), mapOf("en" to "Your workout waits"),
            emptyMap(), emptyMap(), "1990-01-01 00:00:00", "0", "en", 1, 2, emptyList(), "", null,
            null, 0, 0
        )
        // Scene 5 holds only this notification, and marking the cache dirty makes the manager read
        // the saved scenes rather than an older in-memory copy.
        SceneCache.saveScenes(listOf(Scene(5, 0, 0, listOf(data))))
        ReminderManager2.cacheDirty = true // as the rule data loader marks it after saving

        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(
            Intent("androidx.core.app.notification.reminder.action.REMINDER")
                .setPackage(app.packageName)
                .putExtra("sceneId", 5)
                .putExtra("notificationId", 7)
                .putExtra("setTime", System.currentTimeMillis())
        )
        // Robolectric delivers broadcasts through the main looper, so idling it hands this one to
        // the receiver before the wait below.
        shadowOf(Looper.getMainLooper()).idle()

        // The latch is released only in onNotify, so success means scene 5, notification 7 was
        // found and built.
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
        // Idling delivers the broadcast; nothing was seeded or initialized first, since this
        // reminder needs no rule from the scene cache.
        shadowOf(Looper.getMainLooper()).idle()

        // ReminderHelper.showDefaultNotification builds the notification's tap intent (the splash); it
        // then stops at ReminderHelper.kt:209, Color.parseColor of a hidden colour, before posting
        var tap: PendingIntent? = null
        // Polls up to 500 × 20 ms = 10 s; with FLAG_NO_CREATE the lookup returns null until an
        // equal splash intent under request code 1003 has been registered.
        for (i in 0 until 500) {
            tap = PendingIntent.getActivity(app, 1003, Intent(app, SplashActivity::class.java),
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
            if (tap != null) break
            Thread.sleep(20)
        }
        assertNotNull(tap)
    }

    @Test
    fun ruleJobAfterAStoppedJobStillSendsItsReminderAndFinishes() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        val service = Robolectric.buildService(ReminderJobService::class.java).create().get()
        // the job as ReminderManager.scheduleJob files it; the system hands it over as JobParameters
        val extras = PersistableBundle().apply {
            putLong("setTime", System.currentTimeMillis())
            putString("action", "androidx.core.app.notification.reminder.action.REMINDER")
            putInt("sceneId", 5)
            putInt("notificationId", 7)
        }
        // JobParameters has no public constructor, so it is built by reflection; the argument list
        // must match the constructor of the SDK level Robolectric runs, or the call fails; the job
        // id is 7 and the extras carry the same fields as the reminder broadcast.
        val params = ReflectionHelpers.callConstructor(JobParameters::class.java,
            from(IBinder::class.java, null), from(String::class.java, null), from(Int::class.java, 7),
            from(PersistableBundle::class.java, extras), from(Bundle::class.java, null),
            from(ClipData::class.java, null), from(Int::class.java, 0), from(Boolean::class.java, false),
            from(Boolean::class.java, false), from(Boolean::class.java, false),
            from(Array<Uri>::class.java, null), from(Array<String>::class.java, null), from(Network::class.java, null))

        // The stop comes first so that the start below runs on a service that has already had a
        // job stopped.
        service.onStopJob(params) // the system stops a job, e.g. when its constraints lapse
        service.onStartJob(params) // and later starts the next one on the same service
        // Polls up to 250 × 20 ms = 5 s for the service to call jobFinished.
        for (i in 0 until 250) {
            if (shadowOf(service).isJobFinished) break
            Thread.sleep(20)
        }

        assertTrue(shadowOf(service).isJobFinished)
        // single fails unless exactly one broadcast has type JOB, and the id it carries must equal
        // the job's notificationId 7.
        assertEquals(7, shadowOf(app).broadcastIntents.single { it.getStringExtra("type") == "JOB" }.getIntExtra("id", -1))
    }
}
