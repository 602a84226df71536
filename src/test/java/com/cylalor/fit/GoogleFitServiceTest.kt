/*
 * Checks that the sync service, with the Google Fit link switched on, sends only workouts newer
 * than the last sync time as sessions. It then expects the last sync time to move forward and a
 * success toast to be shown. Stored workouts are cleared before and after the test, so the
 * sessions sent depend only on what this test saves.
 */
package com.cylalor.fit

import android.os.Looper
import com.cylalor.thirtydaylib.vo.TdWorkout
import data.workout.WorkoutDao
import ge.SyncPrefs
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import q8.FitnessClients

@RunWith(RobolectricTestRunner::class)
class GoogleFitServiceTest {
    @Before @After
    fun noStoredWorkouts() = WorkoutDao.clearWorkouts(RuntimeEnvironment.getApplication())

    @Test
    fun linkedGoogleFitGetsTheNewWorkoutsAsSessions() {
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.setGoogleFit(app, true)
        val end = System.currentTimeMillis() - 60_000
        SyncPrefs.setLastSyncTime(app, end - 86_400_000)
        WorkoutDao.saveWorkout(app, TdWorkout(end, end, 600_000, 0, 1, 0, 3, 0, 0, 5, 5, 5, 88.5, 100.0))
        // This workout's second value lies two days back, before the last sync time set a day
        // back, so it is expected to be left out.
        WorkoutDao.saveWorkout(app, TdWorkout(end, end - 2 * 86_400_000, 600_000, 0, 1, 0, 2, 0, 0, 5, 5, 5, 50.0, 100.0))

        val service = Robolectric.buildService(GoogleFitService::class.java).create().get()
        val deadline = System.currentTimeMillis() + 10_000
        // The service finishes asynchronously and stops itself when done, so the loop drains the
        // main looper until then, for at most ten seconds.
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val sessions = FitnessClients.getSessionsClient(app, null).sessions
        assertEquals(listOf(end.toString()), sessions.map { it.session.identifier })
        // 88.5 is the thirteenth value given to the first workout; it becomes the single value of
        // the session's first data point.
        assertEquals(88.5f, sessions[0].dataSets[0].points[0].values.values.single(), 0f)
        assertEquals(end, SyncPrefs.getLastSyncTime(app))
        assertEquals(app.getString(pribemex.dailyyoga.go.weightloss.loseweight.R.string.sync_success), ShadowToast.getTextOfLatestToast())
    }
}
