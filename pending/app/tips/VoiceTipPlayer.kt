/*
 * Schedules and speaks coaching voice prompts for an exercise session through VoiceServiceHolder,
 * posting most work onto the inherited handler so the speech starts from its queue. Each speaking
 * path raises the inherited speaking flag before an utterance is queued. A SpeechCallback lowers
 * the flag only when the reported spoken text matches the queued text according to TextMatcher.
 * speakStatus announces the session title, or for alternate titles a number and the next tip, and
 * onTipSpoken then chains the session's last tip one second later. Non-warning tip text is picked
 * by chooseTip from the current exercise's tips that already have audio files, with a first-play
 * preference per action kept in a persisted string set.
 */
package app.tips

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import archive.AudioFileCounter
import app.callback.SpeechCallback
import core.AppContext
import exercise.ExerciseTip
import exercise.ExerciseVo
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.TestAbHelper
import session.ActionSession
import app.strings.StringDecoder
import timer.ReadyTimer
import toast.ToastUtils
import tts.AudioParams
import tts.GeneratedSource
import tts.TtsType
import tts2.ActivityStack
import app.tts2.CaseInsensitiveString
import app.tts2.SoundEffectPlayer
import app.tts.TtsConfig
import voice.VoiceServiceHolder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FlagHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VoiceSpeaker
import java.util.Random

/**
 * 语音提示播放
 */
open class VoiceTipPlayer : ReadyTimer {
    constructor(session: ActionSession) : super(session)

    /**
     * Posts speakTip with zero delay, so speech starts from the handler queue rather than inside
     * the caller; an empty tip returns before anything is posted, so the speaking flag stays
     * untouched.
     */
    fun showTip(context: Context, tip: String) {
        if (TextUtils.isEmpty(tip)) {
            return
        }
        try {
            handler.postDelayed({ speakTip(this@VoiceTipPlayer, context, tip) }, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * skipLookup reaches playTipNow as isWarning, so true speaks the tip verbatim and false routes
     * it through chooseTip, which may replace it with a tip that has downloaded audio.
     */
    override fun showTipDelayed(
        context: Context,
        tip: String,
        skipLookup: Boolean,
        interrupt: Boolean,
        delay: Long
    ) {
        if (TextUtils.isEmpty(tip)) {
            return
        }
        try {
            handler.postDelayed({ playTipNow(this@VoiceTipPlayer, skipLookup, tip, context, interrupt) }, delay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun speakStatus(context: Context, showTip: Boolean, startStatus: Boolean) {
        try {
            // Nothing is spoken when the service is not ready. Otherwise the speaking flag is
            // raised before any utterance is queued.
            if (!VoiceServiceHolder.isReady(context)) {
                return
            }
            // The same callback is attached to the title and to the next-tip utterance, so
            // onTipSpoken runs for each of them and decides from the spoken text which one
            // finished.
            val onFinish = SpeechCallback { spoken ->
                onTipSpoken(context, startStatus, this@VoiceTipPlayer, showTip, spoken)
            }
            val type = AppPrefs.getTtsCoachVoiceSelectType(context)
            speaking = true
            if (showTip) {
                // The greeting depends on whether the stored coach-voice type equals one encoded
                // constant; any other value gets the get-started line.
                if (type == StringDecoder.decode("W2EWbS5kFmlh", "B50c9ssp")) {
                    VoiceServiceHolder.say(context, context.getString(R.string.speech_get_ready), false)
                } else {
                    VoiceServiceHolder.say(context, context.getString(R.string.speech_get_started), false)
                }
            }
            // prepare runs before titleInfo is read; the !! reads throw when it is still null, and
            // the catch below then ends the method with nothing more queued.
            session.prepare()
            val titleTip = session.titleInfo!!.text
            VoiceServiceHolder.speak(context, titleTip, false, onFinish)
            if (session.titleInfo!!.alt) {
                // For alternate titles, the spoken number is the string form of session.timer.time
                // divided by two, followed by the next tip.
                VoiceServiceHolder.say(context, (session.timer.time / 2).toString() + "", false)
                val tip = resolveNextTip(context)
                VoiceServiceHolder.speak(context, tip, false, onFinish)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 异步加载提示语
     */
    override fun loadTipAsync(context: Context, finishedListener: SpeechCallback) {
        // When the activity stack is neither visible nor busy, only sound effect 1 plays and
        // finishedListener is never called; otherwise the listener receives buildSpeakText's
        // result one second later.
        if (!ActivityStack.isVisible(context) && !ActivityStack.isBusy) {
            SoundEffectPlayer.playSound(1)
        } else {
            handler.postDelayed({ notifyTipFinished(finishedListener, this@VoiceTipPlayer, context) }, 1000)
        }
    }

    /**
     * Warnings return the tip unchanged, with null becoming an empty string; other tips pass
     * through chooseTip, so buildTipText(false, null) yields an empty string when no tip has
     * audio.
     */
    override fun buildTipText(isWarning: Boolean, tip: String?): String {
        return if (isWarning) {
            var temp = ""
            if (tip != null) temp = tip
            temp
        } else {
            val context = AppContext.get()
            var temp = ""
            if (tip != null) temp = tip
            chooseTip(context, temp, session.currentExercise())
        }
    }

    /**
     * Preference key for the set of action ids that have already received their first-play tip.
     */
    private val actionIdsKey: String =
        StringDecoder.decode("UHIAYRdoHXQPcDpwCmEuZQhfB2NMaRluOWkVcw==", "b72ecBVr")

    /**
     * 根据音频文件的存在性选择要播放的教练提示语
     * 该动作首次播放时优先选择已下载音频的类型4提示语，否则从已下载音频的提示语中随机选择
     *
     * @param context 上下文
     * @param defaultTip 默认提示语
     * @param currentExercise 当前动作
     * @return 选择的提示语
     */
    private fun chooseTip(
        context: Context,
        defaultTip: String,
        currentExercise: ExerciseVo?
    ): String {
        // 检查当前动作是否为空
        if (currentExercise == null) {
            // Without a current exercise there are no tips to check, so the default is returned
            // unchanged.
            return defaultTip
        }
        val tipList = currentExercise.tips
        val tips = ArrayList<ExerciseTip>()
        val existTips = ArrayList<ExerciseTip>()
        // Maps each counted tip's text to its zero-based position among unlocked tips, only for
        // the debug toast; a repeated text keeps its later position.
        val tipIndexMap = HashMap<String, Int>()
        val audioParams = AudioParams()
        // audioParams carries the voice settings that AudioFileCounter.hasAudioFile uses together
        // with each tip's text to find a cached file.
        audioParams.audioMan = FlagHelper.isFeatureOn
        var voiceNum = 0
        var allVoiceNum = 0
        //获取当前播放的教练语言
        val voiceSpeaker = VoiceServiceHolder.service as VoiceSpeaker?
        val languageTag = voiceSpeaker!!.languageTag
        // 根据语言设置音色和语言
        if (languageTag == StringDecoder.decode("W2EWbS5kFmlh", "4ipj0bNT") ||
            languageTag == StringDecoder.decode("YWkXZC5tGmEHcll4", "XyjAVXSu")
        ) {
            // Two language tags select the AI type with the Gemini source, two others select
            // Amazon with an empty rate, and every other tag selects Microsoft; the AI and
            // Microsoft branches put the tag into pitch.
            audioParams.ttsType = TtsType.AI
            audioParams.generatedSource = GeneratedSource.GEMINI
            audioParams.pitch = languageTag
        } else if (languageTag == StringDecoder.decode("Q3QKMQ==", "pabT4qiw") || languageTag == StringDecoder.decode("Q3QKMg==", "5M21mOxQ")) {
            audioParams.ttsType = TtsType.AMAZON
            audioParams.generatedSource = GeneratedSource.AMAZON
            audioParams.rate = ""
        } else {
            audioParams.ttsType = TtsType.MICROSOFT
            audioParams.generatedSource = GeneratedSource.MICROSOFT
            audioParams.pitch = languageTag
        }

        // -1 marks an unknown action; any exception while reading actionList or titleInfo leaves
        // it at -1, which disables the first-play branch.
        var actionId = -1
        try {
            val actionList = session.actionList
            actionId = actionList?.actionId ?: session.titleInfo!!.actionId
        } catch (_: Exception) {
        }
        val hasUsedForThisAction: Boolean =
            isActionTipPlayed(context, actionId)
        //加入判断该内容是第一次播放，才会播
        if (TestAbHelper.isSetWorkoutTtsTip && !hasUsedForThisAction && actionId != -1) {
            for (tip in tipList) {
                if (tip != null) {
                    when (tip.type) {
                        4 -> {
                            audioParams.text = tip.text
                            if (AudioFileCounter.hasAudioFile(
                                    context,
                                    audioParams
                                )
                            ) {
                                existTips.add(tip)
                            }
                        }
                    }
                }
            }
            // The first type-4 tip with audio, in list order, wins and the action is marked, so
            // later calls for this action skip the branch; when none has audio nothing is marked
            // and the next call tries again.
            if (existTips.isNotEmpty()) {
                val selected = existTips.get(0)
                markActionTipPlayed(context, actionId)
                return selected!!.text
            }
        }

        // This pass counts every non-null unlocked tip in allVoiceNum but keeps only those with an
        // audio file.
        for (tip in tipList) {
            if (tip == null || ExerciseTip.isLocked(tip.type))
                continue
            allVoiceNum++
            audioParams.text = tip.text
            if (AudioFileCounter.hasAudioFile(
                    context,
                    audioParams
                )
            ) {
                voiceNum++
                tips.add(tip)
            }
            // With unlocked tips A, B, C where only B has audio, allVoiceNum ends at 3, voiceNum
            // at 1, and the map holds A→0, B→1, C→2, so the toast reads 1/3 and [2].
            tipIndexMap[tip.text] = allVoiceNum - 1
        }

        // 优先播放已下载的音频
        if (tips.isNotEmpty()) {
            // Each downloaded tip has the same chance, drawn from a new Random on every call.
            val randomTip = tips[Random().nextInt(tips.size)]
            // The debug toast needs the logging flag and an Activity context, and it goes through
            // runOnUiThread because chooseTip is also reached from handler callbacks.
            if (TtsConfig.isDebugLogging && context is Activity) {
                val finalVoiceNum = voiceNum
                val finalAllVoiceNum = allVoiceNum
                context.runOnUiThread(Runnable {
                    ToastUtils().show(
                        context, "已下载" + finalVoiceNum + "/" + finalAllVoiceNum + "条教练训话，"
                                + "随机播放第[" + (tipIndexMap[randomTip.text]?.plus(1)) + "]条", 1
                    )
                })
            }

            return randomTip.text
        } else {
            return defaultTip
        }
    }

    //判断该动作是否已播放过训话
    private fun isActionTipPlayed(context: Context, actionId: Int): Boolean {
        // Ids are stored as strings; the empty default means no action has had its first-play tip
        // yet.
        val actionIds =
            AppPrefs.getStringSetPref(context, actionIdsKey, LinkedHashSet<String?>())
        return actionIds!!.contains(actionId.toString())
    }

    //标志已经播放过训话
    private fun markActionTipPlayed(context: Context, actionId: Int) {
        val actionIdStr = actionId.toString()
        val actionIds =
            AppPrefs.getStringSetPref(context, actionIdsKey, LinkedHashSet<String?>())

        // An id already present returns early, so no write happens.
        if (actionIds!!.contains(actionIdStr)) {
            return
        }

        // Builds a new set from the stored ids plus this one and saves that, leaving the set
        // returned by AppPrefs unmodified.
        val newSet = LinkedHashSet<String?>()
        newSet.addAll(actionIds)
        newSet.add(actionIdStr)
        AppPrefs.saveStringSet(context, actionIdsKey, newSet)
    }

    companion object {
        private fun clearSpeakingAfterSpeech(
            tip: String?,
            player: VoiceTipPlayer,
            spoken: String?
        ) {
            // Only a match lowers the flag, so callbacks for other utterances leave it raised.
            if (TextMatcher.matches(spoken, tip)) {
                player.speaking = false
            }
        }

        private fun notifyTipFinished(
            finishedListener: SpeechCallback,
            player: VoiceTipPlayer,
            context: Context?
        ) {
            // context!! throws when the context is null, so the listener is never called in that
            // case.
            finishedListener.onResult(player.buildSpeakText(context!!))
        }

        private fun onTipSpoken(
            context: Context,
            startStatus: Boolean, player: VoiceTipPlayer, showTip: Boolean,
            spoken: String?
        ) {
            //如果倒计时不超过5s，打印用户使用情况(目前实验用)
            val restTime = AppPrefs.getRestTime(context)
            // This check runs on every callback before the null check, so it logs again for each
            // reported utterance while the rest time is at most 5.
            if (TestAbHelper.isWorkoutPlayB(AppContext.get()) && restTime <= 5) {
                LogUtils.log(
                    StringDecoder.decode("X2Nx", "yX5Rv0TG"),
                    StringDecoder.decode(
                        "BWU-dG1UZk4gbSFMC3Y0RFd0PyA0bz90OmEHdQ_v5ZoDcjhl",
                        "zCc1lkjY"
                    )
                )

                BillingHelper.getFullAccessState()
                    .l(true)
            }

            if (spoken == null) return
            // When startStatus is set and the last utterance of the status sequence finishes (the
            // title for normal titles, the next tip for alternate ones), the flag drops and, if
            // showTip is set and the session has tips, the last tip is scheduled verbatim one
            // second later.
            if (startStatus && ((!player.session.titleInfo!!.alt && TextMatcher.matches(
                    spoken,
                    player.session.titleInfo!!.text
                ))
                        || (player.session.titleInfo!!.alt && TextMatcher.matches(
                    spoken,
                    player.resolveNextTip(context)
                )))
            ) {
                player.speaking = false
                if (!showTip) {
                    return
                }
                if (player.session.tips != null && player.session.tips.size > 0) {
                    player.showTipDelayed(
                        context,
                        player.session.lastTip,
                        true,
                        false,
                        1000
                    )
                }
            }
            // Whatever startStatus is, the end of the expected final utterance lowers the flag.
            if (player.session.titleInfo!!.alt) {
                if (TextMatcher.matches(spoken, player.resolveNextTip(context))) {
                    player.speaking = false
                }
            } else {
                if (TextMatcher.matches(spoken, player.session.titleInfo!!.text)) {
                    player.speaking = false
                }
            }
            // The last tip finishing lowers the flag and queues a single space with no callback.
            if (TextMatcher.matches(spoken, player.session.lastTip)) {
                player.speaking = false
                VoiceServiceHolder.speak(context, " ", false, null)
            }
        }

        private fun playTipNow(
            player: VoiceTipPlayer, isWarning: Boolean, tip: String,
            context: Context?, interrupt: Boolean
        ) {
            // The flag goes up before chooseTip runs, so the prompt counts as speaking while the
            // audio files are checked.
            player.speaking = true
            // The callback compares against the built text, not the original tip, so it still
            // matches when chooseTip substituted a different tip.
            var tipText = player.buildTipText(isWarning, tip)
            VoiceServiceHolder.speakFrom(
                context,
                CaseInsensitiveString(tipText, 1),
                interrupt,
                SpeechCallback { spoken ->
                    clearSpeakingIfSame(
                        tipText, player, spoken
                    )
                }, true
            )
        }

        private fun clearSpeakingIfSame(tip: String?, player: VoiceTipPlayer, spoken: String?) {
            if (TextMatcher.matches(spoken, tip)) {
                player.speaking = false
            }
        }

        private fun speakTip(
            player: VoiceTipPlayer,
            context: Context,
            tip: String
        ) {
            // The tip is spoken as given, with no lookup, and does not interrupt current speech.
            player.speaking = true
            VoiceServiceHolder.speakFrom(
                context,
                CaseInsensitiveString(tip, 1),
                false,
                SpeechCallback { spoken -> clearSpeakingAfterSpeech(tip, player, spoken) },
                true
            )
        }
    }
}
