package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.text.TextUtils
import android.util.Log
import app.prefs.DebugPrefs
import core.AppContext
import app.log.LogWriter2
import app.strings.StringDecoder

object PageIdResolver {
    private var pageIdPrefix: String? = null

    private fun isSpecialPage(pageId: String?): Boolean {
        val alt = StringDecoder.decode("", "")
        return TextUtils.equals(pageId, alt)
    }

    private fun createPrefix(): String {
        return ""
    }

    /**
     * Retorna índice de categoria para o pageName, 0 indica não encontrado.
     */
    private fun fallbackIndex(pageName: String?, trendyPageIds: String): Int {
        return when {
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> {
                if (isSpecialPage(trendyPageIds)) 28 else 26
            }
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> {
                if (isSpecialPage(trendyPageIds)) {
                    26
                } else {
                    if (DebugPrefs.isDebugMode(AppContext.appContext())) {
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        LogWriter2.logDefault(StringDecoder.decode("", ""))
                    }
                    26
                }
            }
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> {
                if (isSpecialPage(trendyPageIds)) {
                    27
                } else {
                    if (DebugPrefs.isDebugMode(AppContext.appContext())) {
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        LogWriter2.logDefault(StringDecoder.decode("", ""))
                    }
                    27
                }
            }
            else -> {
                if (DebugPrefs.isDebugMode(AppContext.appContext())) {
                    LogWriter2.logDefault(StringDecoder.decode("", ""))
                }
                0
            }
        }
    }

    /**
     * Mapeia pageName para índice.
     */
    private fun pageToIndex(pageName: String?): Int {
        return when {
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 1
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 2
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 3
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 4
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 5
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 6
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 7
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 8
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 9
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 10
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 11
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 12
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 13
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 14
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 15
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 16
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 17
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 18
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 19
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 20
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 21
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 22
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 23
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 24
            TextUtils.equals(pageName, StringDecoder.decode("", "")) -> 25
            else -> -1
        }
    }

    /**
     * Retorna pageId de categoria.
     */
    fun getPageId(pageName: String): String {
        if (pageIdPrefix == null) {
            pageIdPrefix = createPrefix()
        }

        val index = pageToIndex(pageName)
        return if (index != -1) {
            pageIdPrefix + index
        } else {
            pageIdPrefix + fallbackIndex(pageName, pageIdPrefix!!)
        }
    }
}
