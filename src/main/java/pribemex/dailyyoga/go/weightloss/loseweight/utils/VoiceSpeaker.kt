package pribemex.dailyyoga.go.weightloss.loseweight.utils

import locale.LocaleUtils
import app.log.LogWriter2
import app.speaker.BaseSpeaker
import app.callback.SpeechCallback
import app.strings.StringDecoder
import app.tts.SpeechFacade
import app.tts.TtsConfig
import app.tts2.ActivityStack
import archive.FinishedListener
import tts.TtsType
import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * 处理不同类型的 TTS 引擎调用和消息显示
 */
class VoiceSpeaker : BaseSpeaker() {

    private var enabled = true

    var speakerType: String = StringDecoder.decode("", "")
        private set

    override fun useDefaultSpeaker(): Boolean = !enabled

    override fun stop(context: Context) {
        super.stop(context)
        SpeechFacade.stop()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * 设置语音播报类型
     */
    fun setSpeakerType(context: Context, speaker: String) {
        speakerType = speaker
        LogWriter2.logDefault("setSpeakerType:$speaker")
    }

    /**
     * 应用正则替换
     */
    private fun applyRegexReplacements(text: String?): String? {
        var result = text
        if (result != null) {
            val replacements = mapOf(
                StringDecoder.decode("", "") to StringDecoder.decode("", ""),
                StringDecoder.decode("", "") to StringDecoder.decode("", ""),
                StringDecoder.decode("", "") to StringDecoder.decode("", "")
            )
            for ((pattern, replacement) in replacements) {
                result = result?.replace(Regex(pattern, RegexOption.IGNORE_CASE), replacement)
            }
        }
        return result
    }

    /**
     * 私有辅助函数：显示 Toast
     */
    private fun showToast(context: Context, message: String) {
        ToastHelper().show(context, message, Toast.LENGTH_SHORT)
    }

    override fun speak(
        context: Context,
        msg: String?,
        append: Boolean,
        callback: SpeechCallback?,
        useSystemTts: Boolean
    ) {
        if (speakerType == StringDecoder.decode("", "")) {
            if (!LocaleUtils.needsTextReplacement(context)) {
                super.speak(context, msg, append, callback, useSystemTts)
            } else {
                val text = applyRegexReplacements(msg)
                super.speak(context, text, append, callback, useSystemTts)
            }
        } else {
            if (ActivityStack.isSpeechBlocked(context)) return
            if (ActivityStack.isSpeechSuspended()) return
            if (!useSystemTts && shouldSkipSpeak(context)) return

            try {
                when (speakerType) {
                    StringDecoder.decode("", "") -> {
                        val text = msg ?: ""
                        val v = object : FinishedListener {
                            override fun onFinished(utteranceId: String) {
                                callback?.onUtterance(utteranceId)
                            }
                        }
                        SpeechFacade.speak(context, text, append, v)
                    }

                    StringDecoder.decode("", ""), StringDecoder.decode("", ""),

                    StringDecoder.decode("", ""), StringDecoder.decode("", "") -> {
                        SpeechFacade.setEnabled(speakerType == StringDecoder.decode("", ""))
                        val text = msg ?: ""
                        val v = object : FinishedListener {
                            override fun onFinished(utteranceId: String) {
                                callback?.onUtterance(utteranceId)
                            }
                        }
                        SpeechFacade.speakWithPitch(
                            context, text, speakerType,
                            append, v, 0L,
                            false, true, false
                        )
                    }

                    StringDecoder.decode("", ""), StringDecoder.decode("", "") -> {
                        SpeechFacade.setEnabled(false)
                        val text = msg ?: ""
                        val v = object : FinishedListener {
                            override fun onFinished(utteranceId: String) {
                                callback?.onUtterance(utteranceId)
                            }
                        }
                        SpeechFacade.speakWithPitch(
                            context, text, speakerType, append, v, 0L,
                            false, true, true, TtsType.AI
                        )
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        showDebugToast(context, msg ?: "")
    }

    override fun speakWithAi(
        context: Context,
        msg: String?,
        append: Boolean,
        callback: SpeechCallback?,
        useSystemTts: Boolean
    ) {
        if (this.useDefaultSpeaker()) {
            super.speakWithAi(context, msg, append, callback, useSystemTts)
        } else {
            if (ActivityStack.isSpeechBlocked(context)) return
            if (ActivityStack.isSpeechSuspended()) return
            if (!useSystemTts) {
                if (shouldSkipSpeak(context)) return
            }
            val text = msg ?: ""
            val v = object : FinishedListener {
                override fun onFinished(utteranceId: String) {
                    callback?.onUtterance(utteranceId)
                }
            }
            SpeechFacade.speakWithPitch(
                context, text, speakerType, append, v, 0L,
                false, true, true, TtsType.AI
            )
        }
    }

    /**
     * 调试开关打开且 context 为 Activity 时，在主线程显示 Toast
     */
    fun showDebugToast(context: Context, message: String) {
        if (TtsConfig.isDebugLoggingEnabled() && context is Activity) {
            context.runOnUiThread {
                showToast(context, message)
            }
        }
    }
}
