/*
 * Steps a text-to-speech setup from engine present, to voice data present, to complete.
 * advanceCheck acts according to the current state. In CHECK_DATA it starts a loop on the main
 * looper that builds a fresh TextToSpeech every 5 seconds until the voice reports no missing data.
 * start registers a package-added receiver so that installing the Google TTS package re-runs the
 * engine check; stop unregisters it and cancels the retries. The listener gets each check result
 * and each state change.
 */
package tts2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.speech.tts.TextToSpeech
import app.tts2.ActivityStack
import app.tts2.ContextLocaleWrapper
import app.tts2.TtsManager
import app.tts2.TtsPreferences

class TtsChecker(
    private val context: Context,
    private var listener: TtsCheckListener?) {

    private var tts: TextToSpeech? = null
    private var checkState: TtsCheckState = TtsCheckState.CHECK_ENGINE_EXIST
    /**
     * Each message builds a TTS and schedules the next one 5 s later. The loop ends only when a
     * check succeeds or when stop or advanceCheck clears the queue.
     */
    private val retryHandler = object: Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                createTts()
                sendEmptyMessageDelayed(0, 5000L)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun createTts() {
        // The status argument is ignored. Each instance is shut down after its one check, so every
        // retry starts from a new engine connection.
        tts = TextToSpeech(context, { status ->
            val voiceLanguage = TtsPreferences.voiceLanguage
            val vl = ContextLocaleWrapper.getLocale(context, voiceLanguage)
            tts?.isLanguageAvailable(vl)
            tts?.setLanguage(vl)

            // the voice is usable unless one of its features reports missing data
            val voice = tts?.voice
            // A voice whose features include "notInstalled" fails; a voice with null features
            // passes, because any() is skipped and null is not true; a null voice fails.
            val isOkay = voice != null &&
                voice.features?.any { it != null && it.contains("notInstalled") } != true

            // This is called on every attempt, so failures are reported each time as well.
            listener?.onDataChecked(isOkay)
            if (isOkay) {
                retryHandler.removeCallbacksAndMessages(null)
                checkState = TtsCheckState.CHECK_COMPLETE
                listener?.onStateChanged(TtsCheckState.CHECK_COMPLETE)
            }
            tts?.shutdown()
            tts = null
        }, TtsPreferences.engineName)
    }

    private fun registerPackageReceiver() {
        try {
            val intentFilter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
            intentFilter.addDataScheme("package")

            context.registerReceiver(packageReceiver, intentFilter)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun configureTtsEngine() {
        val engineInfoList = TextToSpeech(context, null).engines
        val googleEngine = TtsManager.findEngine("com.google.android.tts", engineInfoList)

        // The default engine is marked as checked even when the Google engine is not in the list.
        TtsPreferences.setCheckedDefaultEngine(true)
        if (googleEngine != null) {
            ActivityStack.instance().applyEngine(context, googleEngine)
        }
    }

    private fun unregisterPackageReceiver() {
        try {
            context.unregisterReceiver(packageReceiver)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun checkEngineInstalled() {
        // we check only one time for engine installation
        if (checkState == TtsCheckState.CHECK_ENGINE_EXIST) {
            val isTtsInstalled = TtsManager.isTtsAvailable(context)
            listener?.onEngineChecked(isTtsInstalled)

            if (isTtsInstalled) {
                configureTtsEngine()

                checkState = TtsCheckState.CHECK_DATA
                listener?.onStateChanged(TtsCheckState.CHECK_DATA)
            }
        }
    }

    private var packageReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            if (Intent.ACTION_PACKAGE_ADDED == intent.action) {
                try {
                    // For data "package:x" the scheme-specific part is x; null data gives "" and
                    // matches nothing.
                    val packageName = intent.data?.schemeSpecificPart ?: ""
                    if (packageName == "com.google.android.tts") {
                        checkEngineInstalled()
                        // The receiver is removed after the first matching install, so later
                        // installs are ignored.
                        unregisterPackageReceiver()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    interface TtsCheckListener {
        fun onStateChanged(state: TtsCheckState)
        fun onEngineChecked(exists: Boolean)
        fun onDataChecked(installed: Boolean)
    }

    fun start() {
        registerPackageReceiver()
    }

    fun stop() {
        // An unregister that fails, for example when start was never called, is caught and only
        // logged.
        unregisterPackageReceiver()
        retryHandler.removeCallbacksAndMessages(null)
    }

    fun checkEngine() = checkEngineInstalled()

    fun advanceCheck() {
        when (checkState) {
            TtsCheckState.CHECK_ENGINE_EXIST -> checkEngineInstalled()

            TtsCheckState.CHECK_DATA -> {
                // Pending retries are dropped first so that only one retry chain runs at a time.
                retryHandler.removeCallbacksAndMessages(null)
                retryHandler.sendEmptyMessage(0)
            }

            TtsCheckState.CHECK_COMPLETE -> { /* nothing */ }
        }
    }
}
