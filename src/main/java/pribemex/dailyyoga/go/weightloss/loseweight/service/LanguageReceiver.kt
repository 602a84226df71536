package pribemex.dailyyoga.go.weightloss.loseweight.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import core.AppContext
import app.log.LogWriter2
import app.strings.StringDecoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NetworkHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VoiceSelectUtils

class LanguageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            LogWriter2.logActivity(StringDecoder.decode("", ""))
            LogWriter2.logActivity("")
            NetworkHelper.prepare()

            VoiceSelectUtils.fallbackSpeaker(context!!)

            GlobalScope.launch {
                try {
                    NetworkHelper.refresh(AppContext.appContext(), null, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
