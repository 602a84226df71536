package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.RatingCallback
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.prefs.RateCountStore
import app.prefs.ScreenUtils
import billing.BillingManager
import data.workout.SessionState
import data.workout.WorkoutDao
import app.strings.StringDecoder
import app.tts2.TtsPreferences
import app.util3.MusicConfig
import app.water.WaterPlanPrefs
import com.google.android.material.snackbar.Snackbar
import com.cylalor.workouthelper.utils.EditedWorkoutPlanSp
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.LWActionIntroActivity
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutRepository
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikePref
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object WorkoutUtils {
    @JvmStatic
    fun launchWorkoutIntro(
        activity: Activity?,
        data: WorkoutData?,
        from: Int,
        source: String,
        disSource: String
    ): Boolean {
        data ?: return false
        activity ?: return false
        val workoutList = WorkoutListData().apply {
            workoutDataList.add(data)
        }
        LWActionIntroActivity.launch(activity, 0, workoutList, from, source, disSource)
        return true
    }

    private fun SharedPreferences.Editor.putZeroInts(vararg keys: String) {
        for (key in keys) {
            putInt(key, 0)
        }
    }

    @JvmStatic
    fun formatMinutes(seconds: Int): String {
        val minutes = seconds.toDouble() / 60
        val formatter = if (minutes % 1 == 0.0) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        return String.format(Locale.US, formatter, minutes)
    }

    @JvmStatic
    fun getScreenWidth(ctx: Context): Int {
        val wm = ctx.getSystemService(StringDecoder.decode("", "")) as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        return metrics.widthPixels
    }

    private fun clearEditedPlans() {
        for (i in 0 until 30) {
            EditedWorkoutPlanSp(653L, i).clear()
            EditedWorkoutPlanSp(654L, i).clear()
            EditedWorkoutPlanSp(655L, i).clear()
        }
    }

    private fun resetSettings() {
        val ttsPreferences = TtsPreferences

        ttsPreferences.setAllSoundMute(false)
        ttsPreferences.setShowNoTtsTip(false)

        ttsPreferences.setVoiceConfig("")
        ttsPreferences.setVoiceLanguage("")
        ttsPreferences.setEngineLabel("")
        ttsPreferences.setEngineName("")
        ttsPreferences.setSpeakerMute(false)
        ttsPreferences.setVoiceMute(false)
        ttsPreferences.setSoundMute(false)
        ttsPreferences.setAllSoundMute(false)
        ttsPreferences.setSpeakerAudioFocusRequest(false)
        ttsPreferences.setPreferredEngineSelected(false)
        ttsPreferences.setTtsCanUse(false)
        ttsPreferences.setCheckedDefaultEngine(false)
        ttsPreferences.setTtsNotAvailableDialogShown(false)
        ttsPreferences.setTtsDataNotInstall(false)
        ttsPreferences.setNoVoiceDataDialogShown(false)
        ttsPreferences.setTtsVoiceVolume(1.0f)
        ttsPreferences.setSoundEffectVolume(0.5f)
        ttsPreferences.setIgnoreNoTtsGuide(false)
        ttsPreferences.setNtTtsGuideShowCount(0)

    }


    private fun focusEditText(text: EditText, activity: Activity) {
        text.isFocusable = true
        text.isFocusableInTouchMode = true
        text.requestFocus()
        val inputMethodManager =
            activity.getSystemService(StringDecoder.decode("", ""))
        if (inputMethodManager is InputMethodManager) {
            inputMethodManager.showSoftInput(text, 0)
        }
        if (text.text != null && text.text.toString().isNotEmpty()) {
            text.setSelection(0, text.text.length)
        }
    }

    @JvmStatic
    fun setTextOrEmpty(view: TextView?, text: String?) {
        view ?: return
        if (TextUtils.isEmpty(text)) {
            view.text = ""
        } else {
            view.text = text
        }
    }

    @JvmStatic
    fun showPromptDialogWithDismiss(activity: AppCompatActivity, onDismiss: () -> Unit): Boolean {
        if (BillingManager.getInstance().isReady(activity)) {
            var isComplete = false
            val rateCountStore = RateCountStore(activity)
            val callback = object : RatingCallback {
                override fun onError(ex: Throwable?) {
                }

                override fun onCancel(adsIndex: Int) {
                    AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), "")
                    AnalyzeUtils.logEventWithValue(
                        activity,
                        StringDecoder.decode("", ""),
                        ""
                    )
                    AnalyzeUtils.logEventParams(
                        activity,
                        StringDecoder.decode("", ""),
                        arrayOf(),
                        arrayOf()
                    )
                    rateCountStore.setRateCount(10)
                }

                override fun onClose() {
                    if (!isComplete) {
                        onDismiss()
                    }
                    MyBaseApp.isActivityStarted = false

                    if (WorkoutPrefs.savedIndex == 1) {
                        WorkoutPrefs.savedIndex = 2
                    }
                }

                override fun onConfirm(adsIndex: Int) {
                    rateCountStore.setRateCount(10)
                    isComplete = true
                    DialogHelper.showInputDialog(activity, DialogInterface.OnDismissListener {
                        onDismiss()
                    })
                    AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), "")
                    AnalyzeUtils.logEventWithValue(
                        activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }

                override fun onShow() {
                }

                override fun onProgress(screen: String, adsType: String, id: String) {
                    AnalyzeUtils.logEventWithValue(activity, screen, "$adsType/$id")
                }
            }

            val result = AdDisplayHelper().showRewardedAd(
                activity,
                callback
            )
            return result
        }
        return false
    }

    fun showPromptDialog(activity: AppCompatActivity): Boolean {
        return if (BillingManager.getInstance().isReady(activity)) {
            val rateCountStore = RateCountStore(activity)
            val callback = object : RatingCallback {
                override fun onClose() {
                }

                override fun onError(ex: Throwable?) {
                }

                override fun onCancel(adsIndex: Int) {
                    AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), "")
                    AnalyzeUtils.logEventWithValue(
                        activity,
                        StringDecoder.decode("", ""),
                        ""
                    )
                    AnalyzeUtils.logEventParams(
                        activity,
                        StringDecoder.decode("", ""),
                        arrayOf(),
                        arrayOf()
                    )
                    rateCountStore.setRateCount(10)
                }

                override fun onConfirm(adsIndex: Int) {
                    rateCountStore.setRateCount(10)
                    DialogHelper.showInputDialog(activity, null)
                    AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), "")
                    AnalyzeUtils.logEventWithValue(
                        activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }

                override fun onShow() {
                }

                override fun onProgress(screen: String, adsType: String, id: String) {
                    AnalyzeUtils.logEventWithValue(activity, screen, "$adsType/$id")
                }
            }
            val result = AdDisplayHelper().showInterstitialAd(
                activity,
                callback
            )
            result
        } else
            false
    }

    @JvmStatic
    fun showSnackbarWithIcon(view: View, message: String?, length: Int) {
        val snackbar = Snackbar.make(view, message!!, length)
        try {
            val ll = snackbar.view
            ll.findViewById<TextView>(R.id.snackbar_text).apply {
                compoundDrawablePadding = ScreenUtils.dpToPx(view.context, 12f)
                setCompoundDrawablesRelativeWithIntrinsicBounds(2131231934, 0, 0, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        snackbar.show()
    }

    @JvmStatic
    fun startWorkoutAt(
        activity: Activity?,
        index: Int,
        workoutListData: WorkoutListData,
        from: Int,
        source: String,
        disSource: String? = null
    ): Boolean {
        val data = try {
            workoutListData.workoutDataList[index]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        data ?: return false
        LWActionIntroActivity.launch(activity!!, index, workoutListData, from, source, disSource)
        return true
    }

    @JvmStatic
    fun startSingleWorkout(
        activity: Activity?,
        data: WorkoutData?,
        from: Int,
        source: String
    ): Boolean {
        data ?: return false
        activity ?: return false
        val workoutList = WorkoutListData().apply {
            workoutDataList.add(data)
        }
        return startWorkoutAt(activity, 0, workoutList, from, source)
    }

    fun resetAllData(context: Context?) {
        // 存储一些特殊选项
        val optSub = AppPrefs.isSubOptimize(context)
        val isGoogleFit = AppPrefs.isGoogleFit(context)
        val youtubeShow = AppPrefs.isYoutubeShow(context)
        val isPlanSwitchOn = AppPrefs.isPlanSwitchOn(context)
        val newUser181 = AppPrefs.isNewUser181(context)
        val inviteInviter1 = AppPrefs.getBooleanPref(
            context,
            StringDecoder.decode("", ""),
            false
        )
        val inviteInviter2 = AppPrefs.getBooleanPref(
            context,
            StringDecoder.decode("", ""),
            false
        )
        val inviteInvitee1 = AppPrefs.getBooleanPref(
            context,
            StringDecoder.decode("", ""),
            false
        )
        val inviteInvitee2 = AppPrefs.getBooleanPref(
            context,
            StringDecoder.decode("", ""),
            false
        )

        // 都清了
        AppPrefs.clearAll(context)

        // 重置一些特殊选项
        AppPrefs.setSubOptimize(context, optSub)

        AppPrefs.setGoogleFit(context, isGoogleFit)
        AppPrefs.setYoutubeShow(context, youtubeShow)
        AppPrefs.setPlanSwitch(context, isPlanSwitchOn)
        AppPrefs.setNewUser181(context, newUser181)
        AppPrefs.saveBoolean(
            context,
            StringDecoder.decode("", ""),
            inviteInviter1
        )
        if (optSub) {
            AppPrefs.saveBoolean(
                context,
                StringDecoder.decode("", ""),
                inviteInviter2
            )
            AppPrefs.saveBoolean(
                context,
                StringDecoder.decode("", ""),
                inviteInvitee1
            )
            AppPrefs.saveBoolean(
                context,
                StringDecoder.decode("", ""),
                inviteInvitee2
            )
        }

        CommonPref.clear()
        ProgressPref.clear()
        ReminderPref.clear()
        AppPreferences2.clear()
        StoredValuePrefs.clear()
        WorkoutPrefs.clear()
        ExploreLockPref.clear()
        CustomPlanPrefs.clear()
        LWUtil.clear()
        TimestampCache.clear()
        MusicConfig.clear()
        DislikePref.clear()
        clearEditedPlans()
        resetSettings()
        ReminderPrefs.clear()

        resetProgressData(context)
        WorkoutDao.clearWorkouts(context)
        context?.deleteDatabase(StringDecoder.decode("", ""))
        if (context != null) {
            CustomWorkoutRepository.getInstance(context).clearAll()
        }
        WaterPlanPrefs.clear()
    }

    fun resetProgressData(context: Context?) {
        val todayKey = ProgressUtils.getLastDayKey(0, 0)
        val yesterdayKey = ProgressUtils.getLastDayKey(0, 1)
        val dbYesterdayKey = ProgressUtils.getLastDayKey(0, 2)
        val calorieTodayKey = ProgressUtils.getLastDayKey(0, 3)
        val calorieYesterdayKey = ProgressUtils.getLastDayKey(0, 4)
        val db2YesterdayKey = ProgressUtils.getLastDayKey(0, 5)
        AppPrefs.applyEditor(context, {
            putZeroInts(
                todayKey,
                yesterdayKey,
                dbYesterdayKey,
                calorieTodayKey,
                calorieYesterdayKey,
                db2YesterdayKey
            )
        }, true)

        TimestampCache.getPrefs()!!.edit().apply {
            putLong(todayKey, System.currentTimeMillis())
            putLong(yesterdayKey, System.currentTimeMillis())
            putLong(dbYesterdayKey, System.currentTimeMillis())
            putLong(calorieTodayKey, System.currentTimeMillis())
            putLong(calorieYesterdayKey, System.currentTimeMillis())
            putLong(db2YesterdayKey, System.currentTimeMillis())
            apply()
        }

        val progressList = ProgressPref.exerciseProgressList
        val curTime = System.currentTimeMillis()
        for (vo in progressList) {
            vo.progress = 0
            vo.modifyTime = curTime
        }
        ProgressPref.apply {
            beginTransaction()
            try {
                exerciseProgressList = progressList
            } catch (ex: Exception) {
                rollbackTransaction()
                throw ex
            }
            commitTransaction()
        }

        SessionState.getInstance().items.clear()
        ProgressUtils.getCachedProgress(context)
    }

    // 将秒数转换为 分钟和秒的格式
    fun formatMinutesSeconds(seconds: Int): String {
        val previousLocale = Locale.getDefault()
        Locale.setDefault(Locale.US)
        val minuteFormat: NumberFormat = DecimalFormat(StringDecoder.decode("", ""))
        val minute: String = minuteFormat.format(seconds / 60L)
        val secondFormat: NumberFormat = DecimalFormat(StringDecoder.decode("", ""))
        val second: String = secondFormat.format(seconds % 60L)
        Locale.setDefault(previousLocale)
        return "$minute:$second"
    }

    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    fun isImperialCountry(): Boolean {
        try {
            val locale = MyBaseApp.locale ?: return false
            val country = if (null != locale.country && 0 != locale.country.length) {
                locale.country.lowercase(Locale.ROOT)
            } else {
                ""
            }
            LogUtils.log(
                StringDecoder.decode("", ""),
                "isImperialCountry: country:$country"
            )
            when (country) {
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") -> return true
                else -> return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


    fun isInRange50To1000(integer: Int?): Boolean {
        return integer?.let { it in 50..1000 } ?: false
    }

    fun isInRange1000To5000(integer: Int?): Boolean {
        return integer?.let { it in 1000..5000 } ?: false
    }

    fun isInRange1To33(integer: Int?): Boolean {
        return integer?.let { it in 1..33 } ?: false
    }

    fun isInRange33To169(integer: Int?): Boolean {
        return integer?.let { it in 33..169 } ?: false
    }

    fun isSameDay(millis: Long): Boolean {
        val sdf = SimpleDateFormat(StringDecoder.decode("", ""))
        val prevTime = sdf.format(Date(millis))
        val curTime = sdf.format(Date(System.currentTimeMillis()))
        return TextUtils.equals(prevTime, curTime)
    }

    fun requestFocusOnEdit(activity: Activity, editText: EditText) {
        try {
            editText.post {
                focusEditText(editText, activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
