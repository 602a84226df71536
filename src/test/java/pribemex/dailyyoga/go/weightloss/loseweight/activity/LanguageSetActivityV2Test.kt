/*
 * Taps the second language in LanguageSetActivityV2 and follows the choice through. First the
 * selected index and the stored code change. Then, after a short delay, the app restarts at
 * SplashActivity, whose resources use the French locale. The list is expected to hold every entry
 * of AppLocales.supportedLanguages.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.language.AppLocales
import app.language.MultiLanguageUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LanguageSetActivityV2Test {

    @Test
    fun listsTheLanguagesTheAppStartedWithAndATappedOneIsTheRestartedAppsLanguage() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(LanguageSetActivityV2::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_languages)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(AppLocales.supportedLanguages.size, list.adapter!!.itemCount)

        // Position 1 of the supported list is French, as the stored code then shows.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        assertEquals(1, MultiLanguageUtil.selectedIndex)
        assertEquals("fr", app.getSharedPreferences("language_sp", Context.MODE_PRIVATE).getString("languageSel", null))
        // The restart is posted with a delay, and 150 ms of looper time is enough for it to start.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // Only constructed, with no lifecycle calls, because the check needs its resources and not
        // its screen.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, restart).get()
        assertEquals("fr", splash.resources.configuration.locales[0].language)
    }
}
