/*
 * Lets the user set up a custom workout: difficulty level, workout type, intensity, total
 * duration, exercise and rest lengths, and voice. initViews binds the views and applies window
 * insets. initData restores each setting from AppPrefs, attaches listeners that write every change
 * straight back to preferences, and builds the two three-column grids. In startWorkout, the
 * vipLock visibility, which billing state drives, decides whether the user goes to a coupon
 * dialog, the paywall, the purchase screen or tryStartGenerate. A purchase result with request
 * code 10000 re-enters tryStartGenerate, and CouponDialogHelper state is carried through onCreate,
 * onResume, onSaveInstanceState and onDestroy.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import adapter.ItemAdapter
import app.prompt.PromptCallback
import app.prompt.PromptManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base2.BaseActivity
import app.paymonth.BillingHelper
import app.feedback2.ClickListener
import ad.provider.AdConfigChecker
import app.coupon.CouponDialogHelper
import app.dialog.ChoiceDialog2
import app.dialog.CircleDragDialog
import app.dialog.DownloadProgressDialog
import helper.ActivityHelper
import app.language.MultiLanguageUtil
import listener.ItemClickListener
import app.calendar.IconTextItem
import model.IntensityItem
import com.drakeet.multitype.MultiTypeAdapter
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import manager.WorkoutManager
import app.startup.InitHelper
import app.strings.StringDecoder
import app.ui.adapter.WidthItemAdapter
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutHelper
import pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CountDownManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase
import pribemex.dailyyoga.go.weightloss.loseweight.views.CircleControlView
import pribemex.dailyyoga.go.weightloss.loseweight.views.GridSpacingItemDecoration
import pribemex.dailyyoga.go.weightloss.loseweight.views.RulerView

class CustomWorkoutActivity: BaseActivity() {

    /**
     * The setter is private, so outside code can read the dial but not replace it. Its angle is
     * always set as minutes times 6, so 60 minutes maps to a full 360 degrees.
     */
    var circleControl: CircleControlView? = null
        private set
    private var headerLayout: ConstraintLayout? = null
    private var startLayout: LinearLayout? = null
    private var modeLayout: ConstraintLayout? = null
    private var titleText: TextView? = null
    private var typeRecycler: RecyclerView? = null
    private var levelLayout: RelativeLayout? = null
    private var levelIconText: TextView? = null
    private var levelText: TextView? = null
    private var intensityRecycler: RecyclerView? = null
    /**
     * Hidden while an ad is shown, and used as the anchor view when PromptManager shows its
     * prompt.
     */
    var contentLayout: LinearLayout? = null
        private set
    private var vipIcon: ImageView? = null
    private var chooseView: View? = null
    private var restChooseView: View? = null
    private var restText: TextView? = null
    private var restSwitch: Switch? = null
    private var restRuler: RulerView? = null
    private var exerciseLabel: TextView? = null
    private var exerciseSwitch: Switch? = null
    private var exerciseRuler: RulerView? = null
    private var exerciseText: TextView? = null
    private var exerciseTimeText: TextView? = null
    private var vipLock: ImageView? = null
    private var voiceLabel: TextView? = null
    private var voiceSwitch: Switch? = null
    private var tipText: TextView? = null
    private var backButton: ImageView? = null

    open override fun getStatusBarMode(): Int {
        return EdgeToEdgeUtils.STATUS_BARS_TYPE
    }

    private var typeAdapter: MultiTypeAdapter? = null
    private val typeItems = ArrayList<IconTextItem>()
    private var intensityAdapter: MultiTypeAdapter? = null

    private var presenter: CouponDialogHelper? = null

    private val intensityItems = ArrayList<IntensityItem>()

    /**
     * Difficulty level, handled as 1 to 9 by updateLevelViews and buildSummary. These field
     * defaults match the fallback values initData passes to AppPrefs, so a first launch shows the
     * same numbers either way.
     */
    private var levelType = 1
    private var workoutType = 1
    private var intensityType = 1
    /**
     * Total duration in minutes taken from the dial. onTextFinish snaps it to 5, 7, or a multiple
     * of 5 up to 60, but it holds the raw minute while a drag is in progress.
     */
    private var durationMinutes = 15
    /**
     * Kept in minutes here; buildSummary reports it in seconds. restSeconds below is already in
     * seconds.
     */
    private var exerciseMinutes = 2
    private var restSeconds = 10

    /**
     * Taken from saved state first, then the launch intent, with a default of 1. It feeds
     * getStartModeText and is written back in onSaveInstanceState.
     */
    private var startMode = 1
    private var disSource: String = ""

    /**
     * Top system-bar inset in pixels, captured in the inset callback. It stays 0 until that
     * callback runs, and it is subtracted from the dial's window Y when the drag guide is
     * positioned.
     */
    private var topMarginPx: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_custom_workout

    /**
     * Binds every view field by id, then offsets the header and back button by the top inset.
     */
    override fun initViews() {
        ActivityHelper.setup(this)
        InitHelper.init(this)

        backButton = findViewById(R.id.back)
        chooseView =findViewById(R.id.chooseView)
        circleControl = findViewById(R.id.circleControl)
        headerLayout = findViewById(R.id.headerLayout)
        startLayout = findViewById(R.id.startLayout)
        modeLayout = findViewById(R.id.constraintLayout2)
        titleText = findViewById(R.id.text2)
        typeRecycler = findViewById(R.id.typeRecycler)
        levelLayout = findViewById(R.id.relativeLayout)
        levelIconText = findViewById(R.id.levelTxt)
        levelText = findViewById(R.id.levelContentTxt)
        intensityRecycler = findViewById(R.id.intensityRecycler)
        contentLayout = findViewById(R.id.layout0)
        vipIcon = findViewById(R.id.vipIcon)
        restChooseView = findViewById(R.id.restChooseView)
        restText = findViewById(R.id.time_txt)
        restSwitch = findViewById(R.id.switch3)
        restRuler = findViewById(R.id.rulerView)
        exerciseLabel = findViewById(R.id.textView4)
        exerciseSwitch = findViewById(R.id.switch1)
        exerciseRuler = findViewById(R.id.rulerView2)
        exerciseText = findViewById(R.id.textView5)
        exerciseTimeText = findViewById(R.id.time_txt02)
        vipLock = findViewById(R.id.vipIcon02)
        voiceLabel = findViewById(R.id.textView6)
        voiceSwitch = findViewById(R.id.switch01)
        tipText = findViewById(R.id.textView7)

        // Both casts throw if the parent layouts change type. The back button must sit in a
        // ConstraintLayout and the header in a FrameLayout, because the inset block edits these
        // exact params objects.
        val params = backButton?.layoutParams as ConstraintLayout.LayoutParams
        val paramsView = headerLayout?.layoutParams as FrameLayout.LayoutParams
        // The block runs with each inset delivery. With a 24px top inset, the back button gets a
        // top margin of 24 plus 8dp converted to pixels, and the header gets exactly 24, which
        // places it below the status bar.
        EdgeToEdgeUtils.applyInsetsWithBlock(
            backButton,
            EdgeToEdgeUtils.DEFAULT_INSETS_TYPE,
            ignoringVisibility = false
        ) { view, insets ->
            params.topMargin = insets.top + ScreenUtils.dpToPx(this, 8f)
            view.layoutParams = params
            topMarginPx = insets.top
            paramsView.topMargin = topMarginPx
            headerLayout?.layoutParams = paramsView
        }



    }



    /**
     * Only request code 10000 is handled, the same code startWorkout passes to
     * NewPayActivity2.launchForResult, and only with RESULT_OK. The UI is refreshed, and
     * generation begins only if BillingHelper now reports ads removed; otherwise the user stays on
     * this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == 10000) {
            refreshAfterPay()
            if (BillingHelper.hasRemoveAds(this)) {
                tryStartGenerate()
            }
        }
    }


    /**
     * Does most of the setup: the analytics event, titles, restoring settings, listeners, grids,
     * then the initial UI state. Settings are restored before populateItems and updateLevelViews
     * because both read these fields to mark the current selection.
     */
    override fun initData() {
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            getStartModeText()
        )

        levelIconText?.text = getString(R.string.text_custom_list_title).toTitleCase()
        tipText?.text = getString(R.string.txt_custom_list_tip).toTitleCase()
        titleText?.text = getString(R.string.txt_difficulty).toTitleCase()
        voiceLabel?.text = getString(R.string.txt_voice).toTitleCase()
        exerciseText?.text = getString(R.string.txt_exercise_time).toTitleCase()
        exerciseLabel?.text = getString(R.string.text_rest_time2).toTitleCase()

        // Each setting loads with the same default as its field initializer. A missing preference
        // therefore yields level 1, type 1, intensity 1, 15 minutes, 2 minutes of exercise and 10
        // seconds of rest.
        levelType = AppPrefs.getIntPref(this, StringDecoder.decode("", ""), 1)
        workoutType = AppPrefs.getIntPref(this, StringDecoder.decode("", ""), 1)
        intensityType = AppPrefs.getIntPref(this, StringDecoder.decode("", ""), 1)
        durationMinutes = AppPrefs.getIntPref(this, StringDecoder.decode("", ""), 15)
        exerciseMinutes = AppPrefs.getIntPref(this, StringDecoder.decode("", ""), 2)
        restSeconds = AppPrefs.getIntPref(this, StringDecoder.decode("", ""), 10)

        // On tablets, when the current locale's language matches one StringDecoder value (ignoring
        // case), the three labels shrink to size_xxs_24. COMPLEX_UNIT_PX is used because
        // getDimension already returns pixels.
        if (ScreenUtils.isTablet() && MultiLanguageUtil.getCurrentLocale().language.equals(
                StringDecoder.decode(
                    "", ""
                ), ignoreCase = true)) {
            exerciseText?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.size_xxs_24)
            )
            exerciseLabel?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.size_xxs_24)
            )
            voiceLabel?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.size_xxs_24)
            )

        }

        backButton?.setOnClickListener(object : ClickListener() {
            override fun onClick(v: View) {
                finish()
            }
        })

        // The dialog opens on the current level. Its callback saves the choice, then
        // updateModeView shows or hides modeLayout for special levels, and updateLevelViews swaps
        // the icon and text.
        levelLayout?.setOnClickListener(object : ClickListener() {
            override fun onClick(v: View) {
                ChoiceDialog2.create(this@CustomWorkoutActivity, levelType) { level ->
                    levelType = level
                    AppPrefs.saveInt(this@CustomWorkoutActivity, StringDecoder.decode("", ""), levelType)
                    updateModeView()
                    updateLevelViews()
                }.show()
            }
        })

        typeRecycler?.setLayoutManager(GridLayoutManager(this, 3))

        // Each tile is 24.5% of the screen width. The spacing divides what is left, after the
        // size_m_48 margin and three tiles, into four gaps. On a 1080px screen with that dimension
        // at 48px, itemWidth is 264 and spacing is (1080 - 48 - 792) / 4 = 60.
        val itemWidth = (ScreenUtils.getScreenWidth(this) * 0.245).toInt()
        val maxSpacing =
            (ScreenUtils.getScreenWidth(this) - resources.getDimensionPixelOffset(R.dimen.size_m_48) -
                     itemWidth * 3) / 4


        typeRecycler?.addItemDecoration(GridSpacingItemDecoration(3, maxSpacing, true))

        val adapter = MultiTypeAdapter()
        typeAdapter = adapter
        adapter.register(IconTextItem::class.java, WidthItemAdapter(itemWidth, object :
            ItemClickListener<IconTextItem> {
            override fun onItemViewClick(item: IconTextItem, position: Int, view: View) {}

            // Keeps a single selection. indexOfFirst returns -1 when nothing is selected, and the
            // range check stops that from indexing the list; the old item is cleared unless it is
            // the one tapped. The tapped item's type becomes workoutType, the grid redraws and the
            // choice is saved.
            override fun onItemClick(item: IconTextItem, position: Int) {
                val selectedPosition =
                    typeItems.indexOfFirst { typeItem: IconTextItem -> typeItem.isSelected }

                if (selectedPosition != position && selectedPosition >= 0 && selectedPosition < typeItems.size) {
                    typeItems[selectedPosition].setSelected(false)
                }

                typeItems[position].setSelected(true)
                workoutType = typeItems[position].type

                typeAdapter?.notifyDataSetChanged()
                AppPrefs.saveInt(this@CustomWorkoutActivity, StringDecoder.decode("", ""), workoutType)

                // updateVipVisibility reads only billing state and a stored flag, so the type
                // chosen here does not change whether the lock shows.
                updateVipVisibility()
            }
        }))
        adapter.items = typeItems
        typeRecycler?.setAdapter(typeAdapter)

        intensityRecycler?.setLayoutManager(GridLayoutManager(this, 3))

        intensityRecycler?.addItemDecoration(GridSpacingItemDecoration(3, maxSpacing, true))

        val intensityAdapter1 = MultiTypeAdapter()
        intensityAdapter = intensityAdapter1
        intensityAdapter1.register(IntensityItem::class.java, ItemAdapter(itemWidth, object :
            ItemClickListener<IntensityItem> {
            override fun onItemViewClick(item: IntensityItem, position: Int, view: View) {}

            // Same single-selection logic as the type grid. The chosen intensity is saved, but the
            // VIP state is not re-evaluated.
            override fun onItemClick(item: IntensityItem, position: Int) {
                val selectedPosition =
                    intensityItems.indexOfFirst { intensityItem: IntensityItem -> intensityItem.isSelected }

                if (selectedPosition != position && selectedPosition >= 0 && selectedPosition < intensityItems.size) {
                    intensityItems[selectedPosition].setSelected(false)
                }

                intensityItems[position].setSelected(true)
                intensityType = intensityItems[position].type

                intensityAdapter?.notifyDataSetChanged()
                AppPrefs.saveInt(this@CustomWorkoutActivity, StringDecoder.decode("", ""), intensityType)
            }
        }))
        intensityAdapter1.items = intensityItems
        intensityRecycler?.setAdapter(intensityAdapter)

        circleControl?.setOnTextFinishListener(object : CircleControlView.OnTextFinishListener {
            override fun onTextFinish(progress: Int, percent: Int, minute: Int) {
                // Snap the dragged value to the supported duration steps
                durationMinutes = when {
                    // Each branch takes the first bound not below the minute: 12 gives 15, 6 gives
                    // 7, 0 or 3 gives 5, and 58 gives 60.
                    minute <= 5 -> 5
                    minute <= 7 -> 7
                    minute <= 10 -> 10
                    minute <= 15 -> 15
                    minute <= 20 -> 20
                    minute <= 25 -> 25
                    minute <= 30 -> 30
                    minute <= 35 -> 35
                    minute <= 40 -> 40
                    minute <= 45 -> 45
                    minute <= 50 -> 50
                    minute <= 55 -> 55
                    else -> 60
                }

                // Moves the dial back onto the snapped step at 6 degrees per minute, for example
                // 15 minutes to 90 degrees. Only this snapped value is persisted.
                circleControl?.setCurrentAngle(durationMinutes.toFloat() * 6f)
                AppPrefs.saveInt(this@CustomWorkoutActivity, StringDecoder.decode("", ""), durationMinutes)

                updateVipVisibility()
            }

            // During a drag the raw minute is kept in memory and not saved; only onTextFinish
            // writes the duration to preferences.
            override fun onTextChange(progress: Int, percent: Int, minute: Int) {
                durationMinutes = minute
                updateVipVisibility()
            }
        })

        // This listener only persists the choice; buildSummary reads the voice state from the
        // switch itself.
        voiceSwitch?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            AppPrefs.saveBoolean(this, StringDecoder.decode("", ""), isChecked)
        })

        // After saving, updateExerciseUi reads a stored flag and calls setChecked with it.
        // CompoundButton notifies only when the checked state actually changes, so a matching
        // value does not fire this listener again.
        exerciseSwitch?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            AppPrefs.saveBoolean(this, StringDecoder.decode("", ""), isChecked)
            updateExerciseUi()
        })

        restSwitch?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            AppPrefs.saveBoolean(this, StringDecoder.decode("", ""), isChecked)
            updateRestUi()
        })

        startLayout?.setOnClickListener(object : ClickListener() {
            override fun onClick(v: View) {
                startWorkout()
            }
        })

        // value.toInt() truncates, so a ruler value of 2.9 stores 2 minutes. Each change is saved
        // at once and the labels are redrawn.
        exerciseRuler?.setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChanged(value: Float, fromUser: Boolean) {
                exerciseMinutes = value.toInt()
                AppPrefs.saveInt(this@CustomWorkoutActivity, StringDecoder.decode("", ""), exerciseMinutes)

                updateTimeTexts()
            }
        })

        restRuler?.setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChanged(value: Float, fromUser: Boolean) {
                restSeconds = value.toInt()
                AppPrefs.saveInt(this@CustomWorkoutActivity, StringDecoder.decode("", ""), restSeconds)
                updateTimeTexts()
            }
        })

        // Sets the starting dial angle from the restored duration; the default 15 minutes gives 90
        // degrees.
        circleControl?.setCurrentAngle(durationMinutes.toFloat() * 6f)

        // Voice is on by default when nothing is stored.
        voiceSwitch?.setChecked(
            AppPrefs.getBooleanPref(this, StringDecoder.decode("", ""), true)
        )

        // These read stored flags (default on) and set both the switch state and the related
        // visibility. The listeners are already attached, so a setChecked that changes state here
        // also runs them once.
        updateExerciseUi()
        updateRestUi()

        // Runs after both adapters exist, so notifyDataSetChanged reaches them. Items are marked
        // selected from the fields restored above.
        populateItems()

        exerciseRuler?.setShadowColors(null)
        restRuler?.setShadowColors(null)


        // The rulers receive their restored values. updateTimeTexts then draws the labels from the
        // fields, whether or not setValue reports a change.
        exerciseRuler?.setValue(exerciseMinutes.toFloat())
        restRuler?.setValue(restSeconds.toFloat())

        updateTimeTexts()

        // Sets the starting lock/badge state and clears the dial's VIP marker.
        refreshAfterPay()

        // Runs after layout, so getLocationInWindow returns real coordinates. The guide's Y is the
        // dial's window Y minus the top inset; for example, 600 minus 24 gives 576.
        circleControl?.post {
            val start = IntArray(2)
            circleControl?.getLocationInWindow(start)
            // Show the drag guide only once
            if (!AppPrefs.getBooleanPref(this@CustomWorkoutActivity, StringDecoder.decode("", ""), false)) {
                CircleDragDialog.create(this@CustomWorkoutActivity, 0, start[1] - topMarginPx) {}.show()
                // The seen flag is saved in the same step as show(), not in the dialog's empty
                // callback.
                AppPrefs.saveBoolean(this@CustomWorkoutActivity, StringDecoder.decode("", ""), true)
            }
        }

        updateModeView()
        updateLevelViews()

        setupFeedbackButton()

        // Observed with this activity as the owner. On each emission, the lock is refreshed only
        // when BillingHelper reports ads removed.
        BillingHelper.getUnlockAllState().observe(this) {
            if (BillingHelper.hasRemoveAds(this@CustomWorkoutActivity)) {
                updateVipVisibility()
            }
        }

        loadAd()
    }



    /**
     * Builds the analytics value for startWorkout from StringDecoder fragments in a fixed order:
     * level, workout, intensity, voice, exercise, rest. A level outside 1 to 9 leaves the level
     * part empty. For special levels the workout part is one fixed fragment, whatever workoutType
     * is, and type 5 shares the else fragment with any unlisted value.
     */
    private fun buildSummary(): String {
        var levelName = ""
        when (levelType) {
            1 -> levelName = StringDecoder.decode("", "")
            2 -> levelName = StringDecoder.decode("", "")
            3 -> levelName = StringDecoder.decode("", "")
            4 -> levelName = StringDecoder.decode("", "")
            5 -> levelName = StringDecoder.decode("", "")
            6 -> levelName = StringDecoder.decode("", "")
            7 -> levelName = StringDecoder.decode("", "")
            8 -> levelName = StringDecoder.decode("", "")
            9 -> levelName = StringDecoder.decode("", "")
        }

        val workoutName =
            if (CustomWorkoutHelper.isSpecialType(levelType)) StringDecoder.decode("", "") else when (workoutType) {
                1 -> StringDecoder.decode("", "")
                2 -> StringDecoder.decode("", "")
                3 -> StringDecoder.decode("", "")
                4 -> StringDecoder.decode("", "")
                6 -> StringDecoder.decode("", "")
                else -> StringDecoder.decode("", "")
            }

        val intensityName = when (intensityType) {
            1 -> StringDecoder.decode("", "")
            2 -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }

        val builder = StringBuilder()
        builder.append(levelName)
        builder.append(StringDecoder.decode("", ""))
        builder.append(workoutName)
        builder.append(StringDecoder.decode("", ""))
        builder.append(intensityName)
        builder.append(StringDecoder.decode("", ""))

        // Reads the live switch state rather than preferences; a null switch counts as off.
        if (voiceSwitch != null && voiceSwitch!!.isChecked()) {
            builder.append(StringDecoder.decode("", ""))
            builder.append(StringDecoder.decode("", ""))
        } else {
            builder.append(StringDecoder.decode("", ""))
            builder.append(StringDecoder.decode("", ""))
        }

        if (exerciseSwitch != null && exerciseSwitch!!.isChecked()) {
            builder.append(StringDecoder.decode("", ""))
            // Exercise length is written in seconds, so the default 2 minutes appends 120.
            builder.append(exerciseMinutes * 60)
            builder.append(StringDecoder.decode("", ""))
        } else {
            builder.append(StringDecoder.decode("", ""))
            builder.append(StringDecoder.decode("", ""))
        }

        if (restSwitch != null && restSwitch!!.isChecked()) {
            builder.append(StringDecoder.decode("", ""))
            // Rest is already in seconds, so 10 appends 10. When rest is off, one fragment is
            // appended instead of the two used for the other off states.
            builder.append(restSeconds)
            builder.append(StringDecoder.decode("", ""))
        } else {
            builder.append(StringDecoder.decode("", ""))
        }

        return builder.toString()
    }

    /**
     * startMode 1 and 2 have their own labels; any other value shares the else label.
     */
    private fun getStartModeText(): String {
        return when (startMode) {
            1 -> StringDecoder.decode("", "")
            2 -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    /**
     * Appends six workout types and three intensities without clearing either list; initData calls
     * it once. Each item's selected flag compares its type with the restored field, so one item
     * per list is selected when the field is in range. Types 4 to 6 pass true as the fourth
     * argument and 1 to 3 pass false. ProgressUtils.isTagLevelOne picks the icon set.
     */
    private fun populateItems() {
        typeItems.add(IconTextItem(1, getString(R.string.text_body_weight), if(ProgressUtils.isTagLevelOne(this)) R.drawable.ic_workout_type_1 else R.drawable.ic_workout_type_1_2, false, workoutType == 1))
        typeItems.add(IconTextItem(2, getString(R.string.text_cardio), if(ProgressUtils.isTagLevelOne(this)) R.drawable.ic_workout_type_2 else R.drawable.ic_workout_type_2_2, false, workoutType == 2))
        typeItems.add(IconTextItem(3, getString(R.string.text_hiit), if(ProgressUtils.isTagLevelOne(this)) R.drawable.ic_workout_type_3 else R.drawable.ic_workout_type_3_2, false, workoutType == 3))
        typeItems.add(IconTextItem(4, getString(R.string.edit_text_9), if(ProgressUtils.isTagLevelOne(this)) R.drawable.ic_workout_type_4 else R.drawable.ic_workout_type_4_2, true, workoutType == 4))
        typeItems.add(IconTextItem(5, getString(R.string.text_stretch), if(ProgressUtils.isTagLevelOne(this)) R.drawable.ic_workout_type_5 else R.drawable.ic_workout_type_5_2, true, workoutType == 5))
        typeItems.add(IconTextItem(6, getString(R.string.text_strength), if(ProgressUtils.isTagLevelOne(this)) R.drawable.ic_workout_type_6 else R.drawable.ic_workout_type_6_2, true, workoutType == 6))
        if (typeAdapter != null) {
            typeAdapter?.notifyDataSetChanged()
        }

        intensityItems.add(IntensityItem(1, getString(R.string.text_level_holiday_mode_beginner), R.drawable.ic_workout_intensity_1, intensityType == 1))
        intensityItems.add(IntensityItem(2, getString(R.string.text_level_intermediate), R.drawable.ic_workout_intensity_2, intensityType == 2))
        intensityItems.add(IntensityItem(3, getString(R.string.text_level_advanced), R.drawable.ic_workout_intensity_3, intensityType == 3))
        if (intensityAdapter != null) {
            intensityAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Logs the summary first, then uses vipLock visibility as the gate. With the lock visible: a
     * running countdown opens the coupon dialog with 6 (nothing happens if presenter is null); no
     * access opens the paywall; otherwise NewPayActivity2 opens for result 10000. The return keeps
     * generation from starting; a hidden or null lock goes straight to tryStartGenerate.
     */
    private fun startWorkout() {
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            buildSummary()
        )

        if (vipLock != null && vipLock!!.visibility == View.VISIBLE) {
            if (CountDownManager.getInstance(this).isRunning()) {
                if (presenter != null) {
                    presenter!!.showDialog(6)
                }
            } else if (!PaywallGuard.hasAccess(this)) {
                PaywallGuard.showPaywall(
                    this, StringDecoder.decode("", ""), null,
                    AnalyzeUtils.getTypeCustom(), disSource
                )
            } else {
                NewPayActivity2.launchForResult(
                    this,
                    8,
                    null,
                    10000,
                    disSource,
                    AnalyzeUtils.getTypeCustom()
                )
            }
            return
        }
        tryStartGenerate()
    }

    /**
     * When WorkoutManager allows 1348, checkVersion decides the path. Success shows the download
     * progress dialog and starts generation when it finishes, and failure starts generation at
     * once. When 1348 is not allowed, the download dialog is shown directly. Each onFinished
     * checks checkAllowed again and starts nothing if that still fails.
     */
    private fun tryStartGenerate() {
        if (WorkoutManager.getInstance().checkAllowed(this, 1348)) {
            CustomWorkoutHelper.checkVersion(this) { isSuccess ->
                if (isSuccess) {
                    DownloadProgressDialog.create(
                        this@CustomWorkoutActivity,
                        false,
                        object : DownloadProgressDialog.ResultCallback {
                            override fun onFinished(istrue: Boolean) {
                                if (WorkoutManager.getInstance().checkAllowed(
                                        this@CustomWorkoutActivity,
                                        1348
                                    )
                                ) {
                                    CustomWorkoutGenerateActivity.start(this@CustomWorkoutActivity, disSource)
                                }
                            }
                        }
                    )
                        .show()
                } else {
                    CustomWorkoutGenerateActivity.start(
                        this@CustomWorkoutActivity,
                        disSource
                    )
                }
            }

        } else {
            DownloadProgressDialog.create(this, false, object :
                DownloadProgressDialog.ResultCallback {
                override fun onFinished(istrue: Boolean) {
                    if (WorkoutManager.getInstance().checkAllowed(
                            this@CustomWorkoutActivity,
                            1348
                        )
                    ) {
                        CustomWorkoutGenerateActivity.start(this@CustomWorkoutActivity, disSource)
                    }
                }
            }).show()
        }
    }

    /**
     * The lock and the VIP badge never show together. The lock hides and the badge shows when ads
     * are removed, or when AdConfigChecker is disabled and a stored flag (default false) is set;
     * otherwise the lock shows. startWorkout uses this lock state as its gate.
     */
    private fun updateVipVisibility() {
        if (BillingHelper.hasRemoveAds(this) || (!AdConfigChecker.isEnabled() && AppPrefs.getBooleanPref(
                this,
                StringDecoder.decode("", ""),
                false
            ))
        ) {
            vipLock?.visibility = View.GONE
            vipIcon?.visibility = View.VISIBLE
        } else {
            vipLock?.visibility = View.VISIBLE
            vipIcon?.visibility = View.GONE
        }
    }

    /**
     * Special levels, as defined by CustomWorkoutHelper, hide modeLayout; buildSummary likewise
     * substitutes a fixed workout fragment for them.
     */
    private fun updateModeView() {
        if (CustomWorkoutHelper.isSpecialType(levelType)) {
            modeLayout?.visibility = View.GONE
            return
        }
        modeLayout?.visibility = View.VISIBLE
    }

    /**
     * Sets the left compound drawable and the label for levels 1 to 9. For any other value, both
     * views keep whatever they showed before.
     */
    private fun updateLevelViews() {
        when (levelType) {
            1 -> {
                levelIconText?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_custom_level_1,
                        0,
                        0,
                        0)
                }
                levelText?.let {
                    it.text = getString(R.string.txt_level_1)
                }
            }
            2 -> {
                levelIconText?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_custom_level_2,
                        0,
                        0,
                        0)
                }
                levelText?.let {
                    it.text = getString(R.string.text_level_light_workout)
                }
            }
            3 -> {
                levelIconText?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_custom_level_3,
                        0,
                        0,
                        0)
                }
                levelText?.let {
                    it.text = getString(R.string.text_level_in_2)
                }
            }
            4 -> {
                levelIconText?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_custom_level_4,
                        0,
                        0,
                        0)
                }
                levelText?.let {
                    it.text = getString(R.string.text_medium_intensity_workout)
                }
            }
            5 -> {
                levelIconText?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_custom_level_5,
                        0,
                        0,
                        0)
                }
                levelText?.let {
                    it.text = getString(R.string.text_intensity_workout)
                }
            }
            6 -> {
                levelIconText?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_custom_level_6,
                        0,
                        0,
                        0)
                }
                levelText?.let {
                    it.text = getString(R.string.text_pain)
                }
            }
            7 -> {
                levelIconText?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_custom_level_7,
                        0,
                        0,
                        0)
                }
                levelText?.let {
                    it.text = getString(R.string.text_seasickness)
                }
            }
            8 -> {
                levelIconText?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_custom_level_8,
                        0,
                        0,
                        0)
                }
                levelText?.let {
                    it.text = getString(R.string.text_stress)
                }
            }
            9 -> {
                levelIconText?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_custom_level_9,
                        0,
                        0,
                        0)
                }
                levelText?.let {
                    it.text = getString(R.string.text_sleepless)
                }
            }
        }
    }

    /**
     * Reads a stored flag (default true) and mirrors it into the switch and the visibility of the
     * rest label, choose view and ruler. It runs from the switch listener after saving, and once
     * in initData.
     */
    private fun updateRestUi() {
        if (AppPrefs.getBooleanPref(this, StringDecoder.decode("", ""), true)) {
            restSwitch?.setChecked(true)
            restText?.visibility = View.VISIBLE
            restChooseView?.visibility = View.VISIBLE
            restRuler?.visibility = View.VISIBLE
        } else {
            restSwitch?.setChecked(false)
            restText?.visibility = View.GONE
            restChooseView?.visibility = View.GONE
            restRuler?.visibility = View.GONE
        }
    }

    /**
     * Same pattern for exercise: a stored flag (default true) sets the switch and the visibility
     * of the time label, choose view and ruler.
     */
    private fun updateExerciseUi() {
        if (AppPrefs.getBooleanPref(this, StringDecoder.decode("", ""), true)) {
            exerciseSwitch?.setChecked(true)
            exerciseTimeText?.visibility = View.VISIBLE
            chooseView?.visibility = View.VISIBLE
            exerciseRuler?.visibility = View.VISIBLE
        } else {
            exerciseSwitch?.setChecked(false)
            exerciseTimeText?.visibility = View.GONE
            chooseView?.visibility = View.GONE
            exerciseRuler?.visibility = View.GONE
        }
    }

    /**
     * With the defaults, this writes 2, a space and the minute string, then 10, a space and the
     * second string.
     */
    private fun updateTimeTexts() {
        exerciseTimeText?.text = StringBuilder().append(exerciseMinutes).append(" ").append(
            getString(R.string.text_min)).toString()
        restText?.text = StringBuilder().append(restSeconds).append(" ").append(
            getString(R.string.text_second_time)).toString()
    }

    /**
     * Runs at startup and after a successful purchase result. Besides updating the lock, it clears
     * the dial's VIP marker unconditionally and redraws the type grid. Once ads are removed, it
     * unbinds the prompt that setupFeedbackButton bound.
     */
    private fun refreshAfterPay() {
        updateVipVisibility()
        circleControl?.setShowVip(false)
        if (typeAdapter != null) {
            typeAdapter?.notifyDataSetChanged()
        }
        if (BillingHelper.hasRemoveAds(this)) {
            PromptManager.get().unbind(this)
        }
    }

    /**
     * Clears the flag first, so onReady may show the prompt again. When ads are removed it returns
     * early and leaves contentLayout's visibility unchanged; otherwise the content is shown again.
     */
    override fun onAdClosed() {
        adHiddenByListener = false
        if (BillingHelper.hasRemoveAds(this)) {
            return
        }
        contentLayout?.visibility = View.VISIBLE
    }

    /**
     * adHiddenByListener tells the prompt's onReady to stay hidden while the ad covers the
     * content.
     */
    override fun onAdShown() {
        adHiddenByListener = true
        contentLayout?.visibility = View.GONE
    }

    /**
     * Replaces the view that updateExerciseUi toggles; the new view takes effect on the next
     * update.
     */
    fun setChoose_view(view: View?) {
        chooseView = view
    }

    /**
     * Replaces the view that updateRestUi toggles; the new view takes effect on the next update.
     */
    fun setRest_choose_view(view: View?) {
        restChooseView = view
    }

    /**
     * The listener is set before bind(this). onReady anchors the prompt on contentLayout, and
     * shows it only when no ad has hidden the content and contentLayout is bound.
     */
    override fun setupFeedbackButton() {
        PromptManager.get().setListener(object : PromptCallback {
            override fun onReady() {
                if (!adHiddenByListener) {
                    contentLayout?.let {
                        PromptManager.get().show(
                            this@CustomWorkoutActivity, it, R.drawable.ic_feedback_small,
                            StringDecoder.decode("", "")
                        )
                    }
                }
            }
        })
        PromptManager.get().bind(this)
    }

    /**
     * Saved state takes priority over the intent for startMode, with a default of 1. disSource
     * comes only from the intent and falls back to an empty string when the extra is missing. Both
     * are assigned before super.onCreate, so they already hold these values during that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        var startMode1 = 1
        if (savedInstanceState != null) {
            startMode1 = savedInstanceState.getInt(StringDecoder.decode("", ""),
                1)
        } else if (intent != null) {
            startMode1 = intent.getIntExtra(StringDecoder.decode("", ""),
                1)
        }
        this.startMode = startMode1
        this.disSource = getIntent().getStringExtra(StringDecoder.decode("", "")) ?: ""
        super.onCreate(savedInstanceState)
        // The coupon helper is created after super.onCreate and restores its own entries from the
        // bundle, which is null on a fresh start.
        this.presenter = CouponDialogHelper(this,
            StringDecoder.decode("", "")
        )
        if (this.presenter != null) {
            this.presenter!!.restoreState(savedInstanceState)
        }
    }

    /**
     * Stops the helper's countdown on every resume, then reopens the dialog recorded in restored
     * state; null or -1 means there is nothing to reopen.
     */
    override fun onResume() {
        super.onResume()
        if (this.presenter != null) {
            this.presenter!!.stopCountdown()
        }
        val showFrom = if (this.presenter != null) this.presenter!!.restoredShowFrom() else null
        if (showFrom != null && showFrom != -1) {
            if (this.presenter != null) {
                this.presenter!!.showDialog(showFrom)
            }
        }
    }

    /**
     * startMode is saved so a recreated activity reads it back in onCreate before the intent; the
     * helper adds its own entries.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), startMode)
        if (this.presenter != null) {
            this.presenter!!.saveState(outState)
        }
    }

    /**
     * Releases the coupon helper and unbinds PromptManager, the counterpart to bind in
     * setupFeedbackButton, before super.onDestroy.
     */
    override fun onDestroy() {
        if (this.presenter != null) {
            this.presenter!!.release()
        }
        PromptManager.get().unbind(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Launches with startMode and disSource extras. overridePendingTransition follows
         * startActivity directly so the bottom-enter animation applies to this launch.
         */
        fun start(activity: Activity, startMode: Int, disSource: String) {
            val intent = Intent(activity, CustomWorkoutActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), startMode)
            intent.putExtra(StringDecoder.decode("", ""), disSource)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.bottom_enter, R.anim.below_exit)
        }
    }

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun getPageTag(): String = StringDecoder.decode("", "")

    override fun initListeners() {
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, true)
    }

}
