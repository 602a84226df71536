/*
 * Runs the FCM token and notification workers directly, bypassing WorkManager's queue. It builds
 * WorkerParameters whose executors run tasks on the calling thread and calls doWork inside
 * runBlocking. Each test first starts the preference provider and the rule initializer. It then
 * checks the failure on absent input and the result and stored state on complete input.
 */
package androidx.core.app.notification.fcm

import android.content.initializer.KotprefInitProvider
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.fcm.FCMPref
import app.reminder.NotificationRuleInitializer
import app.reminder.ReminderPref2
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Nothing in the app enqueues these workers; each runs here as WorkManager would run it, with its input data. */
@RunWith(RobolectricTestRunner::class)
class FCMWorkersTest {

    /**
     * The direct Executor runs every task at once on the caller, so nothing is left queued after
     * doWork returns; the progress and foreground updaters throw, so a worker that used them would
     * fail the test.
     */
    private fun params(input: Data): WorkerParameters {
        val direct = java.util.concurrent.Executor { it.run() }
        return WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            direct, WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") })
    }

    /**
     * doWork is a suspend function; runBlocking waits for it on the test thread, and the Result it
     * returns compares by value with success() or failure().
     */
    private fun run(worker: CoroutineWorker): ListenableWorker.Result = runBlocking { worker.doWork() }

    /**
     * The provider sets up the preference models, and the initializer gives the reminder rules an
     * app id and domain before any worker reads or writes those stores.
     */
    private fun initRules() {
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        NotificationRuleInitializer.initNotificationRule(RuntimeEnvironment.getApplication()) { appId = "app"; domain = "test" }
    }

    @Test
    fun tokenWorkerStoresTheTokenAndFailsWithoutOne() {
        initRules()
        val app = RuntimeEnvironment.getApplication()
        // An empty Data has no fcm_token key, and the worker reports failure.
        assertEquals(ListenableWorker.Result.failure(), run(FCMTokenWorker(app, params(Data.EMPTY))))

        val result = run(FCMTokenWorker(app, params(Data.Builder().putString("fcm_token", "tok-1").build())))

        assertEquals(ListenableWorker.Result.success(), result)
        // The token is read back from FCMPref's flow; first() takes its current value.
        assertEquals("tok-1", runBlocking { FCMPref.getToken().first() })
    }

    @Test
    fun notificationWorkerMarksTheGeneralReminderArrivedAndFailsOnMissingInput() {
        initRules()
        val app = RuntimeEnvironment.getApplication()
        // Both ids are present but setTime is not, and that alone makes the worker fail.
        val missing = Data.Builder().putInt("sceneId", 0).putInt("notificationId", 0).build()
        assertEquals(ListenableWorker.Result.failure(), run(FCMNotificationWorker(app, params(missing))))

        val input = Data.Builder().putInt("sceneId", 0).putInt("notificationId", 0).putLong("setTime", 1234L).build()
        // the app's default reminder (ReminderHelper.showDefaultNotification) stops at ReminderHelper.kt:209,
        // Color.parseColor of a hidden colour, so the worker reports the failure
        assertEquals(ListenableWorker.Result.failure(), run(FCMNotificationWorker(app, params(input))))

        // Although showing the notification failed, the reminder for scene 0, notification 0 at
        // setTime 1234 is already recorded, so canShowReminder now returns false.
        assertFalse(runBlocking { ReminderPref2.canShowReminder(0, 0, 1234L) })
    }
}
