/*
 * Runs as a Robolectric TestEnvironmentLifecyclePlugin, whose onSetupApplicationState is called
 * just before each test's Application state is set up. It resets static state in OkDownload and
 * Lottie at that point.
 */
package pribemex.dailyyoga.go.weightloss.loseweight

import android.os.Handler
import android.os.Looper
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.OkDownloadProvider
import java.util.concurrent.Executor
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric creates the manifest's Application anew for each test but keeps the classes' static
 * state, which a phone's new process would not. The app's start (MyBaseApp, through
 * DownloadManager.initActions) sets OkDownload's process-wide downloader, which may be set only
 * once; before each test's Application is created, this drops the one an earlier test's start set,
 * and the provider's context that an earlier test set up, so that a download thread an earlier test
 * left running can't build a new one before this test's start sets its own.
 *
 * Lottie keeps its loads by asset name until their result reaches the main looper, which is reset
 * between tests: an earlier test's load is dropped here too. Lottie loads on a thread of its own and
 * posts the result to the main looper, but a load done before the view adds its failure listener
 * (the app's animation names are hidden strings, so their loads fail) throws at once instead. Here a
 * load runs as posted work on the main looper, so its result always comes after the code that set
 * the animation, when the test runs the looper.
 */
class NewProcessPerTest : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // Reflection with a null receiver writes the static singleton field. Setting isAccessible
        // allows the write whatever the field's visibility.
        OkDownload::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        OkDownloadProvider.context = null
        (LottieCompositionFactory::class.java.getDeclaredField("taskCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Each task is posted to a Handler on the main looper, so tasks run only when a test idles
        // that looper, and they run in the order they were posted.
        LottieTask.EXECUTOR = Executor { Handler(Looper.getMainLooper()).post(it) }
    }
}
