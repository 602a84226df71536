package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import base2.BaseActivity
import app.dialog.BirthYearDialog
import app.dialog.NumberPickerDialog
import app.dialog.PickerDialog2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import utils.DateUtils
import app.prefs.ThemeResources
import app.prefs.UnitConverter
import app.strings.StringDecoder
import event.DataChangedEvent
import org.greenrobot.eventbus.EventBus
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog
import startup.AppInitializer
import weight.WeightRepository
import theme.ThemeInitializer
import app.tracker.ActivityTracker
import java.math.BigDecimal
import java.util.Calendar
import pribemex.dailyyoga.go.weightloss.loseweight.data.PrefsManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DEFAULT_INSETS_TYPE
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NAVIGATION_BARS_TYPE
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimestampCache
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyInsetsPaddingListener
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyPaddingToContent

class ProfileActivity : BaseActivity() {

    // Views
    var toolbar_layout_profile: View? = null
    var container_guide_profile: View? = null
    private var ageView: TextView? = null
    private var genderView: TextView? = null
    private var unitOneView: TextView? = null
    private var unitTwoView: TextView? = null
    private var heightView: TextView? = null
    private var arrowView1: ImageView? = null
    private var arrowView2: ImageView? = null
    private var arrowView3: ImageView? = null
    private var arrowView4: ImageView? = null
    private var arrowView5: ImageView? = null
    private var ageRow: ConstraintLayout? = null
    private var genderRow: ConstraintLayout? = null
    private var heightRow: ConstraintLayout? = null
    private var targetWeightRow: ConstraintLayout? = null
    private var weightRow: ConstraintLayout? = null
    private var weightView: TextView? = null
    private var targetWeightView: TextView? = null

    // State
    private var heightUnit = 0
    private var height = 0f
    private var weightUnit = 1
    private var goalWeight = 0f
    private var weight = 0f
    private var changed = false
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var currentYear: Int = 2021

    private fun selectUnitOne() {
        unitOneView?.setBackground(
            ContextCompat.getDrawable(
                this,
                ThemeResources.btn_switch_selected_background()
            )
        )
        unitOneView?.setTextColor(ContextCompat.getColor(this, 2131099699))
        unitTwoView?.setBackground(
            ContextCompat.getDrawable(
                this,
                ThemeResources.relative_switch_not_selected_background()
            )
        )
        unitTwoView?.setTextColor(ContextCompat.getColor(this, ThemeResources.deepPrimaryColor()))
    }

    private fun selectUnitTwo() {
        unitTwoView?.setBackground(
            ContextCompat.getDrawable(
                this,
                ThemeResources.btn_switch_selected_background()
            )
        )
        unitTwoView?.setTextColor(ContextCompat.getColor(this, 2131099699))
        unitOneView?.setBackground(
            ContextCompat.getDrawable(
                this,
                ThemeResources.relative_switch_not_selected_background()
            )
        )
        unitOneView?.setTextColor(ContextCompat.getColor(this, ThemeResources.deepPrimaryColor()))
    }

    private fun genderText(): String {
        val gender = AppPrefs.getUserGender(this)
        return when (gender) {
            1 -> getString(2131953037)
            3 -> getString(2131952767)
            else -> getString(2131953030)
        }
    }

    private fun heightText(): String {
        var result: String

        if (this.heightUnit != 3) {
            val v = this.height
            result = v.toInt().toString() + " " + getString(2131953021)
        } else {
            val dualVal = UnitConverter.toFeetAndInches(height.toDouble())
            val feet = dualVal.first
            val inches = dualVal.second

            result = (feet.toString() + " " + getString(2131953031))
            if (feet != null && feet == 0) {
                result = ""
            }
            result = result + " " + inches!!.toInt() + " " + getString(2131953033)
        }

        return result
    }

    private fun formatValue(value: Float): String {
        var unitSuffix = if (this.weightUnit != 1) {
            " " + getString(2131953036)
        } else {
            " " + getString(2131953035)
        }

        try {
            val s = value.toString()
            if (s.trim { it <= ' ' }.isEmpty()) {
                return ""
            }

            val bd = BigDecimal(value.toDouble())
            val rounded = bd.setScale(1, BigDecimal.ROUND_HALF_UP)
            return rounded.toPlainString() + unitSuffix
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    private fun bindClicks() {
        // 箭头图标主题
        arrowView1?.setImageResource(ThemeResources.arrowIcon())
        arrowView2?.setImageResource(ThemeResources.arrowIcon())
        arrowView3?.setImageResource(ThemeResources.arrowIcon())
        arrowView4?.setImageResource(ThemeResources.arrowIcon())
        arrowView5?.setImageResource(ThemeResources.arrowIcon())

        // Height
        heightRow?.setOnClickListener { v -> showHeightDialog() }

        // Weight
        weightRow?.setOnClickListener { v -> showWeightDialog() }

        // Target weight
        targetWeightRow?.setOnClickListener { v -> showTargetWeightDialog() }

        // Age
        ageRow?.setOnClickListener { v -> showAgeDialog() }

        // Gender
        genderRow?.setOnClickListener { v -> showGenderDialog() }
    }

    private fun showHeightDialog() {
        val dialog = PickerDialog2(
            this, true,
            object : PickerDialog2.PickerListener {
                override fun onConfirm(baseDialog: BaseDialog?, finalValue: Int, tempValue: Int, heightUnitPosition: Int) {
                    changed = true
                    onHeightSelected(baseDialog)
                    refreshUnitSelection()
                }

                override fun onCancel() {}
            }
        )
        dialog.show()
    }

    private fun showWeightDialog() {
        val dialog = NumberPickerDialog(
            this, true, false,
            object : NumberPickerDialog.Listener {
                override fun onConfirm() {}

                override fun onUnitChanged(baseDialog: BaseDialog?) {
                    changed = true
                    onWeightSelected(baseDialog)
                    refreshUnitSelection()
                }
            }
        )
        dialog.show()
    }

    private fun showTargetWeightDialog() {
        val dialog = NumberPickerDialog(
            this, true, true,
            object : NumberPickerDialog.Listener {
                override fun onConfirm() {}

                override fun onUnitChanged(baseDialog: BaseDialog?) {
                    changed = true
                    onTargetWeightSelected(baseDialog)
                    refreshUnitSelection()
                }
            }
        )
        dialog.show()
    }

    private fun showAgeDialog() {
        val ageCallback = object : BirthYearDialog.BirthYearCallback {
            override fun onOk() {
                // 空实现
            }

            override fun onCancelled(baseDialog: BaseDialog) {
                changed = true
                onAgeSelected(baseDialog)
            }
        }
        val dialog = BirthYearDialog(this, ageCallback)
        dialog.show()
    }

    private fun showGenderDialog() {
        val dialog = BaseDialog.RestoreFailedDialog(this)
        val genderItems = arrayOf<CharSequence>(
            getString(2131952584),
            getString(2131952249),
        )
        val currentGender = AppPrefs.getUserGender(this) - 1
        dialog.setSingleChoiceItems(genderItems, currentGender) { dialogInterface, which ->
            changed = true
            val newGender = which + 1

            PrefsManager.setPageStatus(
                this,
                StringDecoder.decode("", ""),
                false
            )
            WorkoutTracker.recordWorkout()

            if (AppPrefs.getUserGender(this) != newGender) {
                AppPrefs.setUserGender(this, newGender)
                WorkoutTracker.recordWorkout()
                // 重新启动应用
                handler.postDelayed({
                    AppInitializer.reset()
                    finishAll()
                    val splashIntent = Intent(this, SplashActivity::class.java)
                    startActivity(splashIntent)
                    Process.killProcess(Process.myPid())
                    System.exit(0)
                    throw RuntimeException(StringDecoder.decode("", ""))
                }, 100)
            }

            try {
                dialogInterface.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        dialog.create()
        dialog.show()
    }


    private fun onAgeSelected(baseDialog: BaseDialog?) {
        val birthdayYear = (baseDialog as BirthYearDialog).getYear()
        AppPrefs.setBirthdayYear(this, birthdayYear)

        PrefsManager.setPageStatus(
            this,
            StringDecoder.decode("", ""),
            false
        )
        WorkoutTracker.recordWorkout()
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            "" + birthdayYear
        )

        refreshData()
    }


    private fun onHeightSelected(baseDialog: BaseDialog?) {
        val dialog = baseDialog as PickerDialog2
        val unitIndex = dialog.getUnitIndex()

        val valueCm: Float
        val newHeightUnit: Int
        val newWeightUnit: Int

        if (unitIndex != 0) {
            val total = dialog.getTotalValue()
            valueCm = UnitConverter.toCentimeters(
                total.toDouble(),
                3
            ).toFloat()

            newHeightUnit = 3
            newWeightUnit = 0
        } else {
            valueCm = dialog.getFirstValue().toFloat()

            newHeightUnit = 0
            newWeightUnit = 1
        }

        AppPrefs.saveInputHeight(this, valueCm)

        // 记录当前数据（身高、体重）
        val currentMillis = System.currentTimeMillis()
        val startOfDay = DateUtils.startOfDay(currentMillis)
        val lastInputWeight = AppPrefs.getLastInputWeight(this)

        WeightRepository.saveRecordWithHeight(
            this,
            startOfDay,
            lastInputWeight.toDouble(),
            valueCm.toDouble(),
            System.currentTimeMillis()
        )
        AppPrefs.setHeightUnit(this, newHeightUnit)
        AppPrefs.setWeightUnit(this, newWeightUnit)
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            "" + valueCm
        )

        refreshData()
    }

    private fun onTargetWeightSelected(baseDialog: BaseDialog?) {
        val dialog = baseDialog as NumberPickerDialog
        val unitIndex = dialog.getUnitIndex()

        val weightKg: Float
        val newWeightUnit: Int
        val newHeightUnit: Int

        if (unitIndex != 0) {
            newWeightUnit = 0
            newHeightUnit = 3

            weightKg = dialog.getValue()
        } else {
            newWeightUnit = 1
            newHeightUnit = 0

            val raw = dialog.getValue()
            weightKg = UnitConverter.toPounds(raw.toDouble(), 1).toFloat()
        }

        AppPrefs.setWeightUnit(this, newWeightUnit)
        AppPrefs.setHeightUnit(this, newHeightUnit)
        AppPrefs.setTargetWeight(this, weightKg)
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            "" + weightKg
        )

        refreshData()
    }


    private fun onWeightSelected(baseDialog: BaseDialog?) {
        val dialog = baseDialog as NumberPickerDialog
        val unitIndex = dialog.getUnitIndex()

        val weightKg: Float
        val newWeightUnit: Int
        val newHeightUnit: Int

        if (unitIndex != 0) {
            weightKg = dialog.getValue()

            newWeightUnit = 0
            newHeightUnit = 3
        } else {
            newWeightUnit = 1
            newHeightUnit = 0

            val raw = dialog.getValue()
            weightKg = UnitConverter.toPounds(raw.toDouble(), 1).toFloat()
        }

        // 记录输入体重
        AppPrefs.setLastInputWeight(this, weightKg)

        // 写入体重记录
        val now = System.currentTimeMillis()
        val startOfDay = DateUtils.startOfDay(now)
        val lastHeight = AppPrefs.getLastInputHeight(this)
        WeightRepository.saveRecordWithHeight(this, startOfDay, weightKg.toDouble(), lastHeight.toDouble(), System.currentTimeMillis())
        AppPrefs.setWeightUnit(this, newWeightUnit)
        AppPrefs.setHeightUnit(this, newHeightUnit)

        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            "" + weightKg
        )

        refreshData()
    }

    private fun bindUnitClicks() {
        unitTwoView?.setOnClickListener { v -> onUnitTwoClicked() }
        unitOneView?.setOnClickListener { v -> onUnitOneClicked() }
        refreshUnitSelection()
    }

    private fun onUnitTwoClicked() {
        changed = true
        AppPrefs.setWeightUnit(this, 1)
        AppPrefs.setHeightUnit(this, 0)
        refreshData()
        selectUnitTwo()
    }

    private fun onUnitOneClicked() {
        changed = true
        AppPrefs.setWeightUnit(this, 0)
        AppPrefs.setHeightUnit(this, 3)
        refreshData()
        selectUnitOne()
    }

    private fun refreshUnitSelection() {
        val unit = AppPrefs.getWeightUnit(this)
        if (unit == 1) {
            selectUnitTwo()
        } else {
            selectUnitOne()
        }
    }

    private fun refreshData() {
        heightUnit = AppPrefs.getHeightUnit(this)
        height = UnitConverter.getSavedHeight(this)
        weightUnit = AppPrefs.getWeightUnit(this)
        goalWeight = UnitConverter.getGoalWeight(this)
        weight = UnitConverter.getWeight(this)

        heightView?.setText(heightText())
        targetWeightView?.setText(formatValue(this.goalWeight))
        weightView?.setText(formatValue(this.weight))
        genderView?.setText(genderText())

        val t = TimestampCache.instance
        val storedTime = t.getLong(StringDecoder.decode("", ""))
        if (storedTime > t.getLong(StringDecoder.decode("", ""))) {
            Calendar.getInstance().apply { timeInMillis = storedTime }
            val year = Calendar.getInstance().get(Calendar.YEAR)

            val storedValue =
                AppPrefs.getStringPref(this, StringDecoder.decode("", ""), "")
            val birthDate = year - storedValue!!.toInt()

            AppPrefs.setBirthdayYear(this, birthDate)
            PrefsManager.setPageStatus(
                this,
                StringDecoder.decode("", ""),
                false
            )
            WorkoutTracker.recordWorkout()
        }

        // === 年龄与生日显示 ===
        val birthYear = AppPrefs.getBirthdayYear(this)
        val ageValue = currentYear - birthYear
        ageView?.setText("$ageValue, $birthYear")
    }

    fun exitPage() {
        // 有改动时上报 DataChangedEvent
        if (changed) {
            val event = DataChangedEvent()
            EventBus.getDefault().post(event)
        }
        finish()
    }

    override fun initViews() {
        toolbar_layout_profile = findViewById(2131364590)
        container_guide_profile = findViewById(2131362360)

        ageView = findViewById(2131361978)
        genderView = findViewById(2131362906)
        unitOneView = findViewById(2131362969)
        unitTwoView = findViewById(2131362970)
        heightView = findViewById(2131363031)
        arrowView1 = findViewById(2131363214)
        arrowView2 = findViewById(2131363215)
        arrowView3 = findViewById(2131363216)
        arrowView4 = findViewById(2131363217)
        arrowView5 = findViewById(2131363218)
        ageRow = findViewById(2131364066)
        genderRow = findViewById(2131364067)
        heightRow = findViewById(2131364068)
        targetWeightRow = findViewById(2131364069)
        weightRow = findViewById(2131364070)
        weightView = findViewById(2131364495)
        targetWeightView = findViewById(2131365235)
    }

    override fun getLayoutId(): Int {
        return 2131558481
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            exitPage()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getPageTag(): String {
        return StringDecoder.decode("", "")
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initData() {
        ActivityTracker.register(this)
        ThemeInitializer.setup(this)

        unitTwoView?.setText(getString(2131952501).lowercase())
        unitOneView?.setText(getString(2131952511).lowercase())


        // 获取当前年份
        val calendar = Calendar.getInstance()
        // 重置时间
        calendar.timeInMillis = System.currentTimeMillis()
        // 获取年份
        currentYear = Calendar.getInstance().get(Calendar.YEAR)

        // === 绑定各个区域的点击事件 ===
        bindUnitClicks()
        // === 初始化 clicks ===
        bindClicks()

        refreshData()
        setupFeedbackButton()
    }


    override fun initListeners() {
        val actionBar = getSupportActionBar()!!
        actionBar.setTitle(getString(2131952720))
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        toolbar_layout_profile?.setOutlineProvider(null)
        applyPaddingToContent(NAVIGATION_BARS_TYPE)
        toolbar_layout_profile.applyInsetsPaddingListener(DEFAULT_INSETS_TYPE)
    }

}
