package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.util.Log
import app.log.LogWriter2
import app.strings.StringDecoder

object FileLogger {
    @JvmField
    val TAG: String = StringDecoder.decode(
        "",
        ""
    )

    /**
     * Grava log em arquivo e, em modo de depuração, também no console
     * @param content Mensagem para log
     * @param saveToFile Se true, salva em arquivo
     */
    @JvmStatic
    fun log(content: String, saveToFile: Boolean) {
        if (saveToFile || DebugFlags.isEnabled) {
            LogWriter2.logWithTime(content, TAG, true)
        }
        if (DebugFlags.isEnabled) {
            Log.d(TAG, content)
        }
    }
}
