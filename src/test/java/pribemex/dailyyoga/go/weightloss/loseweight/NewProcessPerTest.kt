package pribemex.dailyyoga.go.weightloss.loseweight

import com.liulishuo.okdownload.OkDownload
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric creates the manifest's Application anew for each test but keeps the classes' static
 * state, which a phone's new process would not. The app's start (MyBaseApp, through
 * DownloadManager.initActions) sets OkDownload's process-wide downloader, which may be set only
 * once; before each test's Application is created, this drops the one an earlier test's start set.
 */
class NewProcessPerTest : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        OkDownload::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }
}
