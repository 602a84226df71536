/*
 * Shows a dialog that summarizes one finished workout record (TdWorkout): its name, cover or icon,
 * duration, calories with level, and end time. findViews looks up the views and wraps the content
 * area in a WorkoutViewHolder, and setupViews then fills them through bindData and wires the close
 * and confirm buttons. bindData branches on exercise type. Type 2 loads a meditation
 * asynchronously and returns early. Type 1 starts an asynchronous custom-workout load and then
 * continues into the built-in catalog branch. Every other id is resolved through WorkoutCatalog,
 * RemoteWorkoutUpdateHelper or ExploreDataLoader, and formatDuration and formatDate produce the
 * shared time texts.
 */
package app.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.ads4.RemoteWorkoutUpdateHelper
import app.explore.ExploreDataLoader
import app.meditation.MeditationImages
import app.meditation.MeditationRepository
import app.prefs.DateUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DecimalUtils
import app.prefs.ProgressUtils
import app.prefs.TestAbHelper
import app.strings.StringDecoder
import anim.WorkoutLog
import calendar.WorkoutViewHolder
import com.google.gson.avo.module.WorkoutData
import com.cylalor.thirtydaylib.vo.TdWorkout
import data.workout.ResourceUtils
import click.BaseClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutHelper
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutManager
import pribemex.dailyyoga.go.weightloss.loseweight.data.ItemRepository
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImageUrlHelper
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

/**
 * 锻炼信息展示 Dialog
 * 
 * 用于显示单个锻炼的详细信息（名称、图标、时长、卡路里等）
 * 
 * 处理的类型：
 * - exerciseType=2: 冥想（从 MeditationRepository 加载）
 * - exerciseType=1: 自定义锻炼（从 CustomWorkoutManager 加载）
 * - 其他：内置锻炼（按 WorkoutCatalog 分类）
 * 
 * 展示的信息分组：
 * - 基础信息：名称、图标/封面
 * - 锻炼结果：时长、卡路里、难度等级、完成时间
 */
class WorkoutInfoDialog(
    context: Context,
    private val workout: TdWorkout,
    val listener: Listener
) : BaseDialog2(context) {

    /**
     * Callback for the confirm button; it is not invoked when the dialog is closed through
     * closeView.
     */
    interface Listener {
        fun onConfirm()
    }

    /**
     * These lateinit views are assigned in findViews, so setupViews and bindData must only run
     * after it, or they throw UninitializedPropertyAccessException.
     */
    private lateinit var titleView: TextView
    private lateinit var closeView: TextView
    private lateinit var confirmView: TextView
    private lateinit var contentView: View
    private lateinit var binding: WorkoutViewHolder

    /**
     * The base class runs first, then each view is looked up by id; the holder is built from
     * action_content_view, so its child views come from that container.
     */
    override fun findViews() {
        super.findViews()
        titleView = findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.title_view)
        closeView = findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.close_view)
        confirmView = findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.confirm_view)
        contentView = findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.action_content_view)
        binding = WorkoutViewHolder(contentView)
    }

    /**
     * Layout resource that supplies the ids looked up in findViews.
     */
    override fun getLayoutId(): Int {
        return pribemex.dailyyoga.go.weightloss.loseweight.R.layout.layout_check_in_dialog
    }

    /**
     * bindData runs before the listeners are attached, and thumbView is hidden afterwards, so it
     * ends up GONE for every exercise type.
     */
    override fun setupViews() {
        super.setupViews()
        bindData()
        closeView.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View) {
                dismiss()
            }
        })

        confirmView.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View) {
                // onConfirm runs before dismiss, so the listener is notified while the dialog is
                // still showing.
                listener.onConfirm()
                dismiss()
            }
        })

        binding.thumbView.setVisibility(View.GONE)
    }

    /**
     * Fills the holder from the workout record; day is only used for the level label of special
     * catalog ids.
     */
    private fun bindData() {
        val day: Int = workout.getDay()

        // ==================== exerciseType=2: 冥想 ====================
        if (workout.getExerciseType() == 2) {
            val repo: MeditationRepository = MeditationRepository.getInstance()
            // The numeric id is turned into a string by prefixing an empty string; the views are
            // filled only when the callback delivers a non-null meditation.
            repo.loadById("" + workout.getWorkoutId(),  object : MeditationRepository.MeditationLoadCallback {
                override fun onLoaded(m: MeditationData?) {
                    if (m == null) {
                        return
                    }

                    // 使用 MeditationImages 统一获取冥想封面 URL
                    binding.glideIcon.setImage(MeditationImages.getCoverUrl(m))
                    binding.nameText.setText(m.title)
                    binding.iconView.setVisibility(View.GONE)
                    binding.glideIcon.setVisibility(View.VISIBLE)
                    // For a meditation the calories slot shows the end time and levelText is
                    // hidden.
                    binding.timeText.setText(formatDuration(workout.getDuring()))

                    val endTime: Long = workout.getEndTime()
                    val endTimeStr: String? = formatDate(endTime, true)
                    binding.caloriesText.setText(endTimeStr)
                    binding.levelText.setVisibility(View.GONE)
                }
            })
            // This return keeps meditations out of the shared tail below, which would overwrite
            // the name and show levelText again.
            return
        }

        // ==================== exerciseType=1: 自定义锻炼 ====================
        if (workout.getExerciseType() == 1) {
            // context!! throws if the dialog has no context.
            val context: Context? = getContext()

            val workoutId = workout.getWorkoutId()
            // There is no return after this block, so the catalog branch below runs at once; when
            // the listener later gets a non-null log, it replaces the icon and title that branch
            // set.
            CustomWorkoutManager.loadWorkoutAsync(context!!, workoutId, object : CustomWorkoutManager.WorkoutLoadListener {
                override fun onWorkoutLoaded(log: WorkoutLog?) {
                    if (log == null) {
                        return
                    }

                    // 使用 WorkoutLog 生成封面/标题
                    binding.glideIcon.setImage(CustomWorkoutHelper.getBannerUrl(getContext(), log))
                    binding.nameText.setText(CustomWorkoutHelper.getTitle(getContext(), log))
                    binding.iconView.setVisibility(View.GONE)
                    binding.glideIcon.setVisibility(View.VISIBLE)
                }
            })
        }

        // ==================== 内置锻炼：按 WorkoutCatalog 分类 ====================
        var nameStr: String = ""
        // Special ids take their name from a level label built from the id code and the day. The
        // icon comes from ResourceUtils when TestAbHelper reports always-enabled, otherwise from
        // the rest icon chosen by the level-one flag.
        if (WorkoutCatalog.isSpecialId(workout.getWorkoutId())) {
            val exerciseKey: Int = WorkoutCatalog.getIdCode(workout.getWorkoutId())

            nameStr = WorkoutCatalog.getLevelLabel(getContext(), exerciseKey, day)
            if (TestAbHelper.isAlwaysEnabled(getContext())) {
                binding.iconView.setImageResource(ResourceUtils.getLevelImage(getContext(), WorkoutCatalog.getIdCode(workout.getWorkoutId())))
            } else {
                val levels: Boolean = ProgressUtils.isTagLevelOne(getContext())
                binding.iconView.setImageResource(WorkoutCatalog.getRestIconRes(WorkoutCatalog.getIdCode(workout.getWorkoutId()), levels))
            }

            binding.iconView.setVisibility(View.VISIBLE)
            binding.glideIcon.setVisibility(View.GONE)
        } else if (WorkoutCatalog.isPlanCourseId(workout.getWorkoutId())) {
            // Plan course ids get their name from ItemRepository and a local drawable icon.
            nameStr = ItemRepository.getInstance().getNameById(workout.getWorkoutId())
            binding.iconView.setImageResource(WorkoutCatalog.getIconRes(workout.getWorkoutId()))
            binding.iconView.setVisibility(View.VISIBLE)
            binding.glideIcon.setVisibility(View.GONE)
        } else {
            // Remote and explore workouts show the Glide icon; INVISIBLE is used when there is no
            // image, so the icon's space stays reserved.
            binding.iconView.setVisibility(View.GONE)
            binding.glideIcon.setVisibility(View.VISIBLE)

            // 远程锻炼：使用 RemoteWorkoutUpdateHelper
            if (WorkoutCatalog.isInLocalPrefs(workout.getWorkoutId())) {
                // When the lookup returns null, nameStr stays empty and no image is set here.
                val remote = RemoteWorkoutUpdateHelper.findById(workout.getWorkoutId())
                if (remote != null) {
                    val thumbnail = remote.getThumbnail()
                    val modImage = remote.getModImage()
                    // Image priority: thumbnail first, then modImage, otherwise the icon is
                    // hidden.
                    if (!TextUtils.isEmpty(thumbnail)) {
                        binding.glideIcon.setAoeImage(thumbnail)
                    } else if (!TextUtils.isEmpty(modImage)) {
                        binding.glideIcon.setAoeImage(modImage)
                    } else {
                        binding.glideIcon.setVisibility(View.INVISIBLE)
                    }
                    nameStr = WorkoutCatalog.getWorkoutName(remote)
                }
            } else {
                // 其他：使用 ExploreDataLoader 的 WorkoutData
                val exerciseVo: WorkoutData? = ExploreDataLoader.getInstance().getWorkoutData(getContext(), workout.getWorkoutId())
                // The raw fields go through ImageUrlHelper before the emptiness checks. Priority
                // is thumbnail, then modImage, then a gradient from iconbgColor, otherwise
                // invisible.
                if (exerciseVo != null) {
                    val thumbnail: String = ImageUrlHelper.getImageUrl(exerciseVo.thumbnail)
                    val modImage: String = ImageUrlHelper.getImageUrl(exerciseVo.modImage)
                    if (!TextUtils.isEmpty(thumbnail)) {
                        binding.glideIcon.setImage(thumbnail)
                    } else if (!TextUtils.isEmpty(modImage)) {
                        binding.glideIcon.setImage(modImage)
                    } else if (exerciseVo.iconbgColor != null) {
                        binding.glideIcon.setGradient(exerciseVo.iconbgColor)
                    } else {
                        binding.glideIcon.setVisibility(View.INVISIBLE)
                    }
                    nameStr = WorkoutCatalog.getWorkoutName(exerciseVo)
                }
            }
        }
        // The name is empty when none of the branches found data.
        binding.nameText.setText(nameStr)

        binding.timeText.setText(formatDuration(workout.getDuring()))
        binding.levelText.setVisibility(View.VISIBLE)
        // The rounded calories and the level label are joined with no separator; the leading empty
        // string forces string concatenation.
        binding.levelText.setText("" + DecimalUtils.roundTo(workout.getCalories(), 1) + ResourceUtils.getLevelLabel(getContext(), workout.getLevel()))

        // As in the meditation case, the calories slot holds the formatted end time.
        val endTimeStr: String? = formatDate(workout.getEndTime(), true)
        binding.caloriesText.setText(endTimeStr)
    }

    /**
     * 格式化时长为字符串
     */
    private fun formatDuration(during: Long): String {
        // during is treated as milliseconds. For example, 3725000 gives 3725 seconds and 1 hour,
        // leaving 125 seconds, which are formatted as 2 minutes and 5 seconds. Under an hour, for
        // example 125000, the hour part is skipped and the minutes are not capped at 59.
        val seconds: Long = during / 1000
        val hours: Long = seconds / 3600
        val sb = StringBuilder()
        val remainingSeconds: Long
        if (hours > 0) {
            sb.append(hours)
            sb.append(StringDecoder.decode("Og==", "wdz3CLZP"))
            remainingSeconds = seconds % 3600
        } else {
            remainingSeconds = seconds
        }
        // Locale.ENGLISH keeps the number formatting independent of the device locale.
        sb.append(
            String.format(
                Locale.ENGLISH,
                StringDecoder.decode("EjBLZHElQzJk", "oHuI53E4"),
                remainingSeconds / 60,
                remainingSeconds % 60
            )
        )
        return sb.toString()
    }

    /**
     * 格式化日期为字符串
     * @param timeInMillis 时间戳（毫秒）
     * @param appendSuffix 是否在格式后追加后缀
     * @return 格式化后的字符串
     */
    private fun formatDate(timeInMillis: Long, appendSuffix: Boolean): String? {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(timeInMillis)
        // The same configuration locale picks the date pattern and formats the date.
        val locale: Locale = getContext().getResources().getConfiguration().locale
        val isSameYear: Boolean = DateUtils.isSameYear(timeInMillis)
        val dateFormat: SimpleDateFormat
        var str: String = ""
        // Dates in the current year use the day-month pattern; other years use the full date
        // pattern from DateUtils. The decoded suffix is appended only when appendSuffix is true,
        // and both callers pass true.
        if (isSameYear) {
            if (appendSuffix) {
                str = StringDecoder.decode("GyAROiZtYQ==", "eakCVOro")
            }
            dateFormat = SimpleDateFormat(DateUtils.getDayMonthPattern(locale) + str, locale)
        } else {
            if (appendSuffix) {
                str = StringDecoder.decode("YiBZOlptYQ==", "NVN17k4O")
            }
            dateFormat = SimpleDateFormat((DateUtils.getDateFormat(locale) as SimpleDateFormat).toPattern() + str, locale)
        }
        return dateFormat.format(calendar.getTime())
    }

    companion object {
        /**
         * Factory that simply calls the primary constructor.
         */
        fun create(context: Context, workout: TdWorkout, listener: Listener): WorkoutInfoDialog {
            return WorkoutInfoDialog(context, workout, listener)
        }
    }
}
