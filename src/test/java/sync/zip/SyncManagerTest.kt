/*
 * Runs SyncManager.syncUserData for a signed-in user with one of two worker subclasses: one whose
 * merge writes a data file, one whose merge writes none. sync() sets up Kotpref and Firebase,
 * signs in, starts the sync, and pumps the main looper until a callback fires or ten seconds pass.
 * The tests then check Firebase Storage at the user's zip path. The first downloads the zip and
 * reads the file back; the second expects nothing there.
 */
package sync.zip

import android.content.initializer.KotprefInitProvider
import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.util.zip.ZipFile
import login.getMergedDataDir
import login.getUserDataZipPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncManagerTest {
    /** Stands for the app's sync worker: its merge leaves one data file to back up. */
    class NoteWorker : ZipSyncUserDataWorker() {
        override fun mergeLocalData(): Int {
            // Written into getMergedDataDir, the folder the sync zips, as the first test proves by
            // finding it in the backup.
            File(getMergedDataDir(context), "weights.json").writeText("""[{"kg":61.5}]""")
            return 1
        }
    }

    /** Stands for a merge that reports a change but leaves no data file, so the zip fails. */
    class NoFileWorker : ZipSyncUserDataWorker() {
        override fun mergeLocalData(): Int = 1
    }

    /**
     * Set from the callbacks and read by the wait loop and the asserts. JUnit makes a new instance
     * per test, so each test starts with false and null.
     */
    private var done = false
    private var error: Exception? = null

    /** Signs a user in, syncs with [worker] and waits until the sync reports back. */
    private fun sync(worker: Class<out ZipSyncUserDataWorker>) {
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("id-token", null))
        SyncManager.syncUserData(RuntimeEnvironment.getApplication(), worker, object : SyncManager.SyncCallback {
            override fun onStart() {}
            override fun onSuccess() { done = true }
            override fun onError(exception: Exception) { error = exception }
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && error == null && System.currentTimeMillis() < deadline) {
            // Delivers callbacks and task results posted to the main looper. The sleep gives
            // background threads time to run.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun syncBacksUpMergedDataForTheSignedInUser() {
        val app = RuntimeEnvironment.getApplication()
        sync(NoteWorker::class.java)

        assertNull(error)
        assertTrue(done)
        val backup = File(app.cacheDir, "backup.zip")
        // isSuccessful is read at once, so the test relies on the download having finished when
        // getFile returns.
        assertTrue(FirebaseStorage.getInstance().reference.child(getUserDataZipPath()).getFile(backup).isSuccessful)
        ZipFile(backup).use { zip ->
            val entry = zip.entries().toList().single { it.name.endsWith("weights.json") }
            assertEquals("""[{"kg":61.5}]""", zip.getInputStream(entry).reader().readText())
        }
    }

    @Test
    fun syncThatCannotZipItsDataReportsAnErrorAndUploadsNothing() {
        sync(NoFileWorker::class.java)

        assertNotNull(error)
        assertTrue(FirebaseStorage.getInstance().reference.child(getUserDataZipPath()).metadata.exception != null)
    }
}
