/*
 * Robolectric tests that run syncWorkoutTask on a workout saved through WorkoutDao and check which
 * records reach the client's LocalStore. Each test registers the provider package, grants write
 * permissions through the shadow application, saves one TdWorkout and runs the suspending task
 * with runBlocking. The stored workouts and the store's records belong to the application, not to
 * one test, so they carry over between tests unless cleared.
 */
package app.healthconnect

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import com.cylalor.thirtydaylib.vo.TdWorkout
import data.workout.WorkoutDao
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncWorkoutTaskTest {
    /**
     * Clearing both before and after each test keeps workouts and records from one test out of the
     * counts of the next.
     */
    @Before @After
    fun noStoredWorkouts() { WorkoutDao.clearWorkouts(RuntimeEnvironment.getApplication()); store.records.clear() }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * As a getter, each use calls getOrCreate again; the cast throws if the client is not a
     * LocalStore, failing the test at once.
     */
    private val store get() = HealthConnectClient.getOrCreate(app) as HealthConnectClient.LocalStore

    @Test
    fun workoutIsWrittenAsTheRecordKindsHealthConnectGrants() {
        installHealthConnect()
        // The workout ends a minute in the past, and the session length comes from the 600_000 ms
        // argument.
        val end = System.currentTimeMillis() - 60_000
        WorkoutDao.saveWorkout(app, TdWorkout(end, end, 600_000, 0, 1, 0, 3, 0, 0, 5, 5, 5, 88.5, 100.0))

        // No write permission has been granted yet, so this run must write nothing.
        runBlocking { syncWorkoutTask(app) }
        assertEquals(0, store.records.size)

        shadowOf(app).grantPermissions("android.permission.health.WRITE_TOTAL_CALORIES_BURNED")
        runBlocking { syncWorkoutTask(app) }
        // With only the calories permission, exactly one record is written, and of that kind
        // alone.
        assertEquals(listOf(TotalCaloriesBurnedRecord::class.java), store.records.map { it.second.javaClass })

        // Cleared so that the next run's records are counted without the one just written.
        store.records.clear()
        shadowOf(app).grantPermissions("android.permission.health.WRITE_EXERCISE")
        runBlocking { syncWorkoutTask(app) }
        val records = store.records.map { it.second }
        // With both permissions, the session comes first and the calories record second; the
        // 10-minute span and 88.5 kcal are traced back to the saved workout.
        val session = records[0] as ExerciseSessionRecord
        assertEquals(26, session.exerciseType)
        assertEquals(600_000L, session.endTime.toEpochMilli() - session.startTime.toEpochMilli())
        assertEquals(88.5, (records[1] as TotalCaloriesBurnedRecord).energy.kilocalories, 0.0)
    }

    @Test
    fun meditationSessionIsTitledByTheMeditation() {
        installHealthConnect()
        shadowOf(app).grantPermissions("android.permission.health.WRITE_EXERCISE")
        store.records.clear()
        val end = System.currentTimeMillis() - 60_000
        WorkoutDao.saveWorkout(app, TdWorkout(end, end, 600_000, 0, 1002, 0, 0, 2, 0, 5, 5, 5, 0.0, 100.0))

        runBlocking { syncWorkoutTask(app) }
        assertEquals("Body Scan", (store.records.single().second as ExerciseSessionRecord).title)
    }

    @Test
    fun caloriesOnlyWorkoutIsWrittenOnce() {
        installHealthConnect()
        shadowOf(app).grantPermissions("android.permission.health.WRITE_TOTAL_CALORIES_BURNED")
        app.getSharedPreferences("", 0).edit().putString("", "{}").commit() // no workout synced yet
        val end = System.currentTimeMillis() - 60_000
        WorkoutDao.saveWorkout(app, TdWorkout(end, end, 600_000, 0, 1, 0, 3, 0, 0, 5, 5, 5, 88.5, 100.0))

        runBlocking { syncWorkoutTask(app) }
        // A second run over the same workout adds nothing, so a workout already written is not
        // written again.
        runBlocking { syncWorkoutTask(app) }
        assertEquals(1, store.records.size)
    }

    /**
     * Registers an enabled package under the provider name so that the shadow package manager
     * reports it as installed.
     */
    private fun installHealthConnect() {
        val provider = "com.google.android.apps.healthdata"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = provider
            applicationInfo = ApplicationInfo().apply { packageName = provider; enabled = true }
        })
    }
}
