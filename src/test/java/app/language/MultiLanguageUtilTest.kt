package app.language

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MultiLanguageUtilTest {

    @Test
    fun chosenLanguageIsStoredAndApplied() {
        val app = RuntimeEnvironment.getApplication()
        MultiLanguageUtil.init(app, "'en', \"fr\", zh-rCN, xx", null)
        assertEquals(listOf("English", "Français", "简体中文"), MultiLanguageUtil.languageDisplayNames)

        val locale = MultiLanguageUtil.selectLanguageByIndex(app, 1)

        assertEquals(Locale("fr"), locale)
        assertEquals("fr", app.getSharedPreferences("language_sp", Context.MODE_PRIVATE).getString("languageSel", null))
        assertEquals(1, MultiLanguageUtil.selectedIndex)
        assertEquals("Français", MultiLanguageUtil.getCurrentLanguageName(app))
        assertEquals("fr", app.resources.configuration.locales[0].language)
        assertEquals(Locale.ROOT, MultiLanguageUtil.selectLanguageByIndex(app, 3))
    }
}
