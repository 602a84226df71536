package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import statusbar.StatusBarHelper
import base2.BaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import utils.DateUtils
import app.prefs.ThemeResources
import app.prefs.UnitConverter
import app.dialog.BaseDialog
import app.dialog.BodyMetricsDialog
import dialog.GenderPickerDialog
import app.dialog.YearPickerDialog
import event.DataChangedEvent
import event.ReportRefreshEvent
import display.WindowHelper
import java.math.BigDecimal
import java.util.Calendar
import java.util.Locale
import kotlin.system.exitProcess
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import startup.AppInitializer
import weight.WeightRepository
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.data.PrefsManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimestampCache
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker

class ProfileActivityV2 : BaseActivity() {

  var container_guide_profile: View? = null
  private var tvAgeText: TextView? = null
  private var tvGenderText: TextView? = null
  private var tvUnitImperial: TextView? = null
  private var tvUnitMetric: TextView? = null
  var tvHeight: TextView? = null
    private set
  private var ivGuideIcon1: ImageView? = null
  private var ivGuideIcon2: ImageView? = null
  private var ivGuideIcon3: ImageView? = null
  private var ivGuideIcon4: ImageView? = null
  private var ivGuideIcon5: ImageView? = null
  var rl_guide_age: View? = null
  var rl_guide_gender: View? = null
  var rl_guide_height: View? = null
  var rl_guide_target_weight: View? = null
  var rl_guide_weight: View? = null
  private var tvTargetWeight: TextView? = null
  var tvCurrentWeight: TextView? = null
    private set
  private var ivBack: ImageView? = null
  private var weightPickerDialog: BodyMetricsDialog? = null
  private var heightPickerDialog: BodyMetricsDialog? = null

  private val handler = Handler(Looper.getMainLooper())
  private var heightUnit = 0
  private var heightValue = 0f
  private var weightUnit = 1
  private var currentWeight = 0f
  private var targetWeight = 0f
  private var reportDirty = false
  private var currentYear = 2021

  fun finishWithReport() {
    if (reportDirty) {
      EventBus.getDefault().post(DataChangedEvent())
    }
    finish()
  }

  private fun selectImperialUnit() {
    tvUnitImperial?.setBackground(ContextCompat.getDrawable(this, 2131231236))
    tvUnitImperial?.setTextColor(ContextCompat.getColor(this, 2131099699))
    tvUnitMetric?.setBackground(null)
    tvUnitMetric?.setTextColor(ContextCompat.getColor(this, ThemeResources.unselectedTextColor()))
  }

  private fun selectMetricUnit() {
    tvUnitMetric?.setBackground(ContextCompat.getDrawable(this, 2131231236))
    tvUnitMetric?.setTextColor(ContextCompat.getColor(this, 2131099699))
    tvUnitImperial?.setBackground(null)
    tvUnitImperial?.setTextColor(ContextCompat.getColor(this, ThemeResources.unselectedTextColor()))
  }

  private fun formatGenderText(): String {
    return when (AppPrefs.getUserGender(this)) {
      1 -> getString(2131953037)
      2 -> getString(2131953030)
      else -> getString(2131952767)
    }
  }

  private fun formatHeight(): String {
    val text: String
    // Height unit 3 is shown as feet and inches
    if (heightUnit == 3) {
      val feetInches = UnitConverter.toFeetAndInches(heightValue.toDouble())
      val feet = feetInches.first
      val inches = feetInches.second
      val feetText = "$feet \u2019"
      val feetPart = if (feet != null && feet == 0) "" else feetText
      val inchPart = "${inches!!.toInt()} ${getString(2131953031)}"
      text = "$feetPart $inchPart"
    } else {
      text = "${heightValue.toInt()} ${getString(2131953021)}"
    }
    return text
  }

  private fun formatWeight(value: Float): String {
    val unit: String = if (weightUnit == 1) " " + getString(2131953035) else " " + getString(2131953036)

    try {
      val text: CharSequence = "" + value
      if (text.trim().toString().length == 0) return ""

      return BigDecimal(value.toDouble()).setScale(1, 4).toPlainString() + unit
    } catch (e: Exception) {
      e.printStackTrace()
      return ""
    }
  }

  private fun onBackClicked(v: View) {
    finishWithReport()
  }

  private fun initClickListeners() {
    ivGuideIcon1?.setImageResource(ThemeResources.guideIconRes())
    ivGuideIcon2?.setImageResource(ThemeResources.guideIconRes())
    ivGuideIcon3?.setImageResource(ThemeResources.guideIconRes())
    ivGuideIcon4?.setImageResource(ThemeResources.guideIconRes())
    ivGuideIcon5?.setImageResource(ThemeResources.guideIconRes())

    rl_guide_height?.setOnClickListener { openHeightPicker(it) }
    rl_guide_weight?.setOnClickListener { openWeightPicker(it) }
    rl_guide_target_weight?.setOnClickListener { openTargetWeightPicker(it) }
    rl_guide_age?.setOnClickListener { openAgePicker(it) }
    rl_guide_gender?.setOnClickListener { openGenderPicker(it) }
  }

  private fun openHeightPicker(v: View) {
    val bmDialog = BodyMetricsDialog(this, 1)
    heightPickerDialog = bmDialog
    bmDialog.setListener(object : BaseDialog.DialogCallback {
      override fun onResult(data: Intent) {
        reportDirty = true
        applyHeightFromIntent(data)
        updateUnitSelection()
      }

      override fun onDismiss() {
        reportDirty = true
        tvHeight?.text = formatHeight()
      }
    })
    heightPickerDialog?.show()
  }

  private fun openWeightPicker(v: View) {
    val bmDialog = BodyMetricsDialog(this, 0)
    weightPickerDialog = bmDialog
    bmDialog.setListener(object : BaseDialog.DialogCallback {
      override fun onResult(data: Intent) {
        reportDirty = true
        applyStartWeightFromIntent(data)
        updateUnitSelection()
      }

      override fun onDismiss() {
        reportDirty = true
        tvCurrentWeight?.text = formatWeight(currentWeight)
      }
    })
    weightPickerDialog?.show()
  }

  private fun openTargetWeightPicker(v: View) {
    val bmDialog = BodyMetricsDialog(this, 3)
    weightPickerDialog = bmDialog
    bmDialog.setListener(object : BaseDialog.DialogCallback {
      override fun onResult(data: Intent) {
        reportDirty = true
        applyTargetWeightFromIntent(data)
        updateUnitSelection()
      }

      override fun onDismiss() {
        reportDirty = true
        tvCurrentWeight?.text = formatWeight(currentWeight)
      }
    })
    weightPickerDialog?.show()
  }

  private fun openAgePicker(v: View) {
    YearPickerDialog.create(this, object : YearPickerDialog.PickListener {
      override fun onPicked(dialog: Dialog) {
        reportDirty = true
        applyBirthYearFromDialog(dialog)
      }

      override fun onDismiss() {
      }
    }).show()
  }

  private fun openGenderPicker(v: View) {
    GenderPickerDialog.create(this, object : GenderPickerDialog.SelectListener {
      override fun onSelected(dialog: Dialog?, gender: Int) {
        reportDirty = true
        PrefsManager.setPageStatus(this@ProfileActivityV2, StringDecoder.decode("", ""), false)
        WorkoutTracker.onProfileChanged()
        if (AppPrefs.getUserGender(this@ProfileActivityV2) != gender) {
          AppPrefs.setUserGender(this@ProfileActivityV2, gender)
          WorkoutTracker.onProfileChanged()
          handler.postDelayed({ restartApp() }, 100L)
        }
        if (dialog != null) {
          try { dialog.dismiss() } catch (e: Exception) { e.printStackTrace() }
        }
      }

      override fun onDismiss() {
      }
    }).show()
  }

  private fun applyBirthYearFromDialog(dialog: Dialog) {
    val selectedYear = (dialog as YearPickerDialog).selectedYear
    AppPrefs.setBirthdayYear(this, selectedYear)
    PrefsManager.setPageStatus(this, StringDecoder.decode("", ""), false)
    WorkoutTracker.onProfileChanged()
    AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "" + selectedYear)
    refreshProfileViews()
  }

  private fun applyHeightFromIntent(data: Intent?) {
    if (data == null) return

    val inputUnit = data.getIntExtra(StringDecoder.decode("", ""), 0)
    var newHeight = data.getFloatExtra(StringDecoder.decode("", ""), 0.0f)

    if (newHeight == 0.0f) return

    val newHeightUnit: Int
    val newWeightUnit: Int
    if (inputUnit == 3) {
      newHeight = UnitConverter.toCentimeters(newHeight.toDouble(), 3).toFloat()
      newWeightUnit = 0
      newHeightUnit = 3
    } else {
      newWeightUnit = 1
      newHeightUnit = 0
    }

    AppPrefs.saveInputHeight(this, newHeight)
    val todayStart = DateUtils.startOfDay(System.currentTimeMillis())
    WeightRepository.saveRecordWithHeight(this, todayStart, AppPrefs.getLastInputWeight(this).toDouble(), newHeight.toDouble(), System.currentTimeMillis())
    AppPrefs.setHeightUnit(this, newHeightUnit)
    AppPrefs.setWeightUnit(this, newWeightUnit)
    AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "" + newHeight)
    refreshProfileViews()
  }

  private fun applyTargetWeightFromIntent(data: Intent?) {
    if (data == null) return

    val inputUnit = data.getIntExtra(StringDecoder.decode("", ""), 0)
    var newWeight = data.getFloatExtra(StringDecoder.decode("", ""), 0.0f)

    if (newWeight == 0.0f) return

    val newWeightUnit: Int
    val newHeightUnit: Int
    if (inputUnit == 0) {
      newHeightUnit = 3
      newWeightUnit = 0
    } else {
      newWeight = UnitConverter.toPounds(newWeight.toDouble(), 1).toFloat()
      newWeightUnit = 1
      newHeightUnit = 0
    }

    AppPrefs.setWeightUnit(this, newWeightUnit)
    AppPrefs.setHeightUnit(this, newHeightUnit)
    AppPrefs.setTargetWeight(this, newWeight)
    AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "" + newWeight)
    refreshProfileViews()
  }

  private fun applyStartWeightFromIntent(data: Intent?) {
    if (data == null) return

    val inputUnit = data.getIntExtra(StringDecoder.decode("", ""), 0)
    var newWeight = data.getFloatExtra(StringDecoder.decode("", ""), 0.0f)

    if (newWeight == 0.0f) return

    val newHeightUnit: Int
    val newWeightUnit: Int
    if (inputUnit == 0) {
      newHeightUnit = 3
      newWeightUnit = 0
    } else {
      newWeight = UnitConverter.toPounds(newWeight.toDouble(), 1).toFloat()
      newHeightUnit = 0
      newWeightUnit = 1
    }

    AppPrefs.setLastInputWeight(this, newWeight)
    val todayStart = DateUtils.startOfDay(System.currentTimeMillis())
    WeightRepository.saveRecordWithHeight(this, todayStart, newWeight.toDouble(), AppPrefs.getLastInputHeight(this).toDouble(), System.currentTimeMillis())
    AppPrefs.setWeightUnit(this, newWeightUnit)
    AppPrefs.setHeightUnit(this, newHeightUnit)
    AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "" + newWeight)
    refreshProfileViews()
  }

  private fun bindUnitClicks() {
    tvUnitMetric?.setOnClickListener { pickMetricUnit(it) }
    tvUnitImperial?.setOnClickListener { pickImperialUnit(it) }
    updateUnitSelection()
  }

  private fun pickMetricUnit(v: View) {
    reportDirty = true
    AppPrefs.setWeightUnit(this, 1)
    AppPrefs.setHeightUnit(this, 0)
    refreshProfileViews()
    selectMetricUnit()
  }

  private fun pickImperialUnit(v: View) {
    reportDirty = true
    AppPrefs.setWeightUnit(this, 0)
    AppPrefs.setHeightUnit(this, 3)
    refreshProfileViews()
    selectImperialUnit()
  }

  private fun updateUnitSelection() {
    if (AppPrefs.getWeightUnit(this) == 1) selectMetricUnit()
    else selectImperialUnit()
  }

  private fun refreshProfileViews() {
    heightUnit = AppPrefs.getHeightUnit(this)
    heightValue = UnitConverter.getSavedHeight(this)
    weightUnit = AppPrefs.getWeightUnit(this)
    currentWeight = UnitConverter.getGoalWeight(this)
    targetWeight = UnitConverter.getWeight(this)

    tvHeight?.text = formatHeight()
    tvCurrentWeight?.text = formatWeight(currentWeight)
    tvTargetWeight?.text = formatWeight(targetWeight)
    tvGenderText?.text = formatGenderText()

    val timestampPrefs = TimestampCache.prefs
    val userBirthTimestamp = timestampPrefs.getLong(StringDecoder.decode("", ""))

    // Recompute the stored value when the timestamp is newer than the cached one
    if (userBirthTimestamp > timestampPrefs.getLong(StringDecoder.decode("", ""))) {
      val birthCal = Calendar.getInstance()
      birthCal.timeInMillis = userBirthTimestamp
      val timestampYear = birthCal.get(Calendar.YEAR)
      val storedValue = AppPrefs.getStringPref(this, StringDecoder.decode("", ""), "")
      AppPrefs.setBirthdayYear(this, timestampYear - storedValue!!.toInt())
      PrefsManager.setPageStatus(this, StringDecoder.decode("", ""), false)
      WorkoutTracker.onProfileChanged()
    }

    val savedBirthYear = AppPrefs.getBirthdayYear(this)
    tvAgeText?.text = "${currentYear - savedBirthYear}, $savedBirthYear"
  }

  private fun restartApp() {
    AppInitializer.reset()
    finishAll()
    startActivity(Intent(this, SplashActivity::class.java))

    Process.killProcess(Process.myPid())
    exitProcess(0)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onRefreshReport(event: ReportRefreshEvent) {
    refreshProfileViews()
  }

  override fun initViews() {
    container_guide_profile = findViewById(2131362360)
    tvAgeText = findViewById(2131361978)
    tvGenderText = findViewById(2131362906)
    tvUnitImperial = findViewById(2131362969)
    tvUnitMetric = findViewById(2131362970)
    tvHeight = findViewById(2131363031)
    ivGuideIcon1 = findViewById(2131363214)
    ivGuideIcon2 = findViewById(2131363215)
    ivGuideIcon3 = findViewById(2131363216)
    ivGuideIcon4 = findViewById(2131363217)
    ivGuideIcon5 = findViewById(2131363218)
    rl_guide_age = findViewById(2131364066)
    rl_guide_gender = findViewById(2131364067)
    rl_guide_height = findViewById(2131364068)
    rl_guide_target_weight = findViewById(2131364069)
    rl_guide_weight = findViewById(2131364070)
    tvTargetWeight = findViewById(2131364495)
    tvCurrentWeight = findViewById(2131365235)
    ivBack = findViewById(2131363200)
  }

  override fun getLayoutId(): Int {
    return 2131558482
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishWithReport()
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) finishWithReport()
    return super.onOptionsItemSelected(item)
  }

  override fun onStart() {
    super.onStart()
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  override fun onStop() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
    super.onStop()
  }

  override fun getPageTag(): String {
    return StringDecoder.decode("", "")
  }

  override fun getPageName(): String {
    return StringDecoder.decode("", "")
  }

  override fun initData() {
    StatusBarHelper.enable(this)
    WindowHelper.setup(this)
    tvUnitMetric?.text = getString(2131952501).lowercase(Locale.ROOT)
    tvUnitImperial?.text = getString(2131952511).lowercase(Locale.ROOT)
    Calendar.getInstance().timeInMillis = System.currentTimeMillis()
    currentYear = Calendar.getInstance().get(Calendar.YEAR)
    bindUnitClicks()
    initClickListeners()
    refreshProfileViews()
    setupFeedbackButton()
    ivBack?.setOnClickListener { onBackClicked(it) }
  }

  override fun initListeners() {
  }
}
