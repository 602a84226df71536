/*
 * Sets the language list to English and French through MultiLanguageUtil.init and opens
 * LanguageSetActivity. It then lays the list out, taps the second row, and reads the language_sp
 * preferences to check that fr was saved as languageSel.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.language.MultiLanguageUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class LanguageSetActivityTest {

    @Test
    fun actionBarNamesTheScreenAndATappedLanguageIsStored() {
        val app = RuntimeEnvironment.getApplication()
        // The list follows the order given here, so adapter position 1 is fr.
        MultiLanguageUtil.init(app, "en,fr", null)
        val activity = Robolectric.buildActivity(LanguageSetActivity::class.java).setup().get()
        assertEquals("language_set", activity.supportActionBar!!.title.toString())
        val list = activity.findViewById<RecyclerView>(R.id.rv_languages)
        // Rows exist only after a measure and layout pass; before that,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("fr", app.getSharedPreferences("language_sp", Context.MODE_PRIVATE).getString("languageSel", null))
    }
}
