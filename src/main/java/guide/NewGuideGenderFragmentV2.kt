package guide

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import app.explore.DebouncedClickListener
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import anim.AnimUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.Gender
import pribemex.dailyyoga.go.weightloss.loseweight.data.PrefsManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.FillingConstrainLayout
import pribemex.dailyyoga.go.weightloss.loseweight.views.ShadowConstraintLayout

class NewGuideGenderFragmentV2 : BaseGuideFragment(), CompoundButton.OnCheckedChangeListener {

    private var selectedIndex = 0
    private var savedSelectedIndex = 0

    private lateinit var option1Card: ShadowConstraintLayout
    private lateinit var option2Card: ShadowConstraintLayout
    private lateinit var option1Text: TextView
    private lateinit var option2Text: TextView
    private lateinit var option1Check: ImageView
    private lateinit var option2Check: ImageView

    private lateinit var option3Text: TextView
    private lateinit var option3Check: ImageView
    private lateinit var option3Container: LinearLayout

    private lateinit var nextButton: View
    private lateinit var guideGroup: Group
    private var hintGroup: Group? = null

    private var activityReady = false
    private var animLayout: FillingConstrainLayout? = null
    private var hintText: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_gender_guide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            savedSelectedIndex = savedInstanceState.getInt(StringDecoder.decode("", ""), 0)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), selectedIndex)
    }

    override fun initViews() {
        val view = view ?: return
        option1Card = view.findViewById(R.id.option_1_card)
        option2Card = view.findViewById(R.id.option_2_card)
        option1Text = view.findViewById(R.id.option_1_text)
        option2Text = view.findViewById(R.id.option_2_text)
        option1Check = view.findViewById(R.id.option_1_check)
        option2Check = view.findViewById(R.id.option_2_check)
        nextButton = view.findViewById(R.id.bt_next_step)
        option3Container = view.findViewById(R.id.option_3_container)

        guideGroup = view.findViewById(R.id.guide_group)
        option3Text = view.findViewById(R.id.option_3_text)
        option3Check = view.findViewById(R.id.option_3_check)
        animLayout = view.findViewById(R.id.anim_layout)
        hintText = view.findViewById(R.id.hint_text)
    }

    override fun loadArguments() {
        activityReady = guideActivity?.isNavigating() == true
        if (activityReady) {
            MainScope().launch {
                delay(250)
                if (isInvalidState()) return@launch
                AnimUtils.fadeInSequentially(hintText!!, animLayout!!)
                AnimUtils.fadeIn(nextButton, 600, 120)
                AnimUtils.fadeIn(option3Container, 600, 120)
            }
        } else {
            hintGroup?.visibility = View.VISIBLE
            guideGroup.visibility = View.VISIBLE
        }

        option2Card.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(view: View) {
                AnimUtils.pulse(option2Text, false)
                AnimUtils.pulse(option2Check, false)
                VibrateHelper.vibrate(requireContext())
                toggleOption2()
            }
        })

        option1Card.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(view: View) {
                AnimUtils.pulse(option1Text, false)
                AnimUtils.pulse(option1Check, false)
                VibrateHelper.vibrate(requireContext())
                toggleOption1()
            }
        })

        nextButton.setOnClickListener {
            AnimUtils.pulseFragmentThenCallback(nextButton, this, object : AnimUtils.FinishCallback {
                override fun onFinished() {
                    VibrateHelper.vibrate(requireContext())
                    (activity as? NewGuideActivity)?.advance()
                }
            })
        }

        // 選項三點擊事件
        option3Text.setOnClickListener {
            chooseOption3()
        }
        option3Check.setOnClickListener {
            VibrateHelper.vibrate(requireContext())
            chooseOption3()
        }

        val tempIndex = when {
            savedSelectedIndex != 0 -> savedSelectedIndex
            selectedIndex != 0 -> selectedIndex
            else -> 0
        }
        if (tempIndex != 0) {
            enableNextButton()
            when (tempIndex) {
                1 -> updateSelection(2)
                2 -> updateSelection(1)
                3 -> updateSelection(3)
            }
            selectedIndex = tempIndex
            savedSelectedIndex = 0
        } else {
            disableNextButton()
        }

        val langCode = MultiLanguageUtil.getCurrentLocale().language.lowercase(Locale.ROOT)
        if (langCode == StringDecoder.decode("", "") || langCode == StringDecoder.decode("", "")) {
            hintText?.setTypeface(null, Typeface.BOLD)
        }
    }

    private fun disableNextButton() {
        nextButton.setBackgroundResource(R.drawable.shape_disabled_btn_bg)
        nextButton.isEnabled = false
    }

    private fun enableNextButton() {
        nextButton.setBackgroundResource(R.drawable.shape_yes_btn_bg)
        nextButton.isEnabled = true
    }

    private fun updateSelection(index: Int) {
        when (index) {
            1 -> { // 選項二
                option1Text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
                option2Text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FFFFFF))
                option1Card.isSelected = false
                option1Card.setHasBorder(false)
                option2Card.isSelected = true
                option2Card.setHasBorder(true)
                option3Check.visibility = View.GONE
                option3Text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_404040))
                option3Container.background = null
            }
            2 -> { // 選項一
                option1Text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FFFFFF))
                option2Text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
                option1Card.isSelected = true
                option1Card.setHasBorder(true)
                option2Card.isSelected = false
                option2Card.setHasBorder(false)
                option3Check.visibility = View.GONE
                option3Text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_404040))
                option3Container.background = null
            }
            3 -> { // 第三個選項
                option1Text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
                option2Text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
                option1Card.isSelected = false
                option1Card.setHasBorder(false)
                option2Card.isSelected = false
                option2Card.setHasBorder(false)
                option3Check.visibility = View.VISIBLE
                option3Text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FFFFFF))
                option3Container.setBackgroundResource(R.drawable.shape_option_selected_bg)
            }
            else -> { // 預設
                option1Text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
                option2Text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
                option1Card.isSelected = false
                option1Card.setHasBorder(false)
                option2Card.isSelected = false
                option2Card.setHasBorder(false)
                option3Text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_404040))
                option3Check.visibility = View.GONE
                option3Container.background = null
            }
        }
    }

    private fun applyGenderPreference(gender: Int) {
        PrefsManager.setPageStatus(
            context,
            StringDecoder.decode("", ""),
            false
        )
        AppPrefs.setUserGender(requireContext(), gender)
        enableNextButton()
        val mainGen = if (ProgressUtils.isTagLevelOne(context)) Gender.SECONDARY else Gender.PRIMARY
        val context = context ?: return
        ThemeManager.getInstance(context).updateGender(context, mainGen)
        activity?.setTheme(ThemeManager.getInstance(requireContext()).getThemeResId())
    }

    private fun toggleOption1() {
        if (selectedIndex == 1) {
            updateSelection(0)
            selectedIndex = 0
            applyGenderPreference(0)
            disableNextButton()
        } else {
            updateSelection(2)
            selectedIndex = 1
            applyGenderPreference(1)
        }
    }

    private fun toggleOption2() {
        if (selectedIndex == 2) {
            updateSelection(0)
            selectedIndex = 0
            applyGenderPreference(0)
            disableNextButton()
        } else {
            updateSelection(1)
            selectedIndex = 2
            applyGenderPreference(2)
        }
    }

    // 第三個選項點擊事件
    private fun chooseOption3() {
        updateSelection(3)
        selectedIndex = 3
        applyGenderPreference(0)
        AnimUtils.pulseFragmentThenCallback(option3Container, this, object : AnimUtils.FinishCallback {
            override fun onFinished() {
                AnalyzeUtils.logEventWithValue(
                    context, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""))
                VibrateHelper.vibrate(requireContext())
                (activity as? NewGuideActivity)?.skipStep()
            }
        })
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    companion object {
        @JvmField
        val TAG = StringDecoder.decode("", "")
    }
}
