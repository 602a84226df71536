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
            File(getMergedDataDir(context), "weights.json").writeText("""[{"kg":61.5}]""")
            return 1
        }
    }

    @Test
    fun syncBacksUpMergedDataForTheSignedInUser() {
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("id-token", null))

        var done = false
        var error: Exception? = null
        SyncManager.syncUserData(app, NoteWorker::class.java, object : SyncManager.SyncCallback {
            override fun onStart() {}
            override fun onSuccess() { done = true }
            override fun onError(exception: Exception) { error = exception }
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertNull(error)
        assertTrue(done)
        val backup = File(app.cacheDir, "backup.zip")
        assertTrue(FirebaseStorage.getInstance().reference.child(getUserDataZipPath()).getFile(backup).isSuccessful)
        ZipFile(backup).use { zip ->
            val entry = zip.entries().toList().single { it.name.endsWith("weights.json") }
            assertEquals("""[{"kg":61.5}]""", zip.getInputStream(entry).reader().readText())
        }
    }
}
