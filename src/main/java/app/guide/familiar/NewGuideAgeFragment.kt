package app.guide.familiar

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import anim.AnimUtils
import app.ui.goal.BaseGuideFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.PrefsManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import java.util.Calendar

class NewGuideAgeFragment : BaseGuideFragment() {

    var titleView: TextView? = null
        private set
    var subtitleView: TextView? = null
        private set
    var contentView: View? = null
        private set
    private var agePicker: NumberPickerView? = null
    var nextButton: View? = null
        private set
    private var hintView: View? = null

    private var hasCompletedGuide = false
    private var selectedAge = 30

    override fun getLayoutId(): Int = R.layout.fragment_new_guide_age

    override fun initViews() {
        titleView     = view?.findViewById(R.id.tv_example_question)
        agePicker     = view?.findViewById(R.id.age_picker)
        nextButton    = view?.findViewById(R.id.next_button)
        contentView   = view?.findViewById(R.id.linearButton)
        subtitleView  = view?.findViewById(R.id.tv_privacy)
        hintView = view?.findViewById(R.id.hint)
    }

    override fun loadArguments() {
        if (AppPrefs.getStringPref(requireActivity(), StringDecoder.decode("", ""), null) != null) {
            val value = AppPrefs.getStringPref(requireActivity(), StringDecoder.decode("", ""), null)
            selectedAge = value!!.toInt()
        }

        titleView?.setText(getString(R.string.new_guide_age_title))

        agePicker?.let { setupAgeRange(it, 6, 100) }
        agePicker?.let { setClampedValue(it, selectedAge) }

        hasCompletedGuide = (getGuideActivity()?.isNavigating() == true)
        if (hasCompletedGuide) {
            MainScope().launch {
                delay(200)
                if (isInvalidState()) return@launch
                val title    = titleView!!
                val subtitle = subtitleView!!
                val content  = contentView!!

                AnimUtils.fadeInSequentially(title, subtitle, content)
                val btn      = nextButton!!
                AnimUtils.fadeIn(btn, 600L, 360L)
            }
        } else {
            hintView?.visibility = View.VISIBLE
            nextButton?.visibility = View.VISIBLE
        }

        agePicker?.post    { applyBottomMargin() }
        agePicker?.setOnValueChangeListenerInScrolling    { _, _, _ -> onAgeChanged() }
        nextButton?.setOnClickListener { onNextClicked() }

        val lang = MultiLanguageUtil.getCurrentLocale().language
        if (lang.lowercase() == StringDecoder.decode("", "") || lang.lowercase() == StringDecoder.decode("", "")) titleView?.setTypeface(null, Typeface.BOLD)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (isAdded) {
            AppPrefs.saveStringCommit(requireActivity(), StringDecoder.decode("", ""), selectedAge.toString())
        }
    }

    private fun applyBottomMargin() {
        if (!isAdded) return

        val params = agePicker?.layoutParams as ConstraintLayout.LayoutParams
        val spaceTop = if (getGuideActivity() != null) getGuideActivity()!!.getSpaceTopContentHeight() else 0
        params.bottomMargin = spaceTop

        agePicker?.layoutParams = params
    }

    private fun onAgeChanged() {
        if (isInvalidState()) return
        if (this.selectedAge != agePicker?.value){
            VibrateHelper.vibrate(context)
            this.selectedAge = agePicker!!.value
        }
    }

    private fun onNextClicked() {
        val age = agePicker?.value.toString()

        AppPrefs.saveStringCommit(requireActivity(), StringDecoder.decode("", ""), age)
        if (TextUtils.isDigitsOnly(age)) {
            val age = age.toInt()
            val c = Calendar.getInstance()
            c.timeInMillis = System.currentTimeMillis()
            val currentYear = c.get(Calendar.YEAR)
            val dobYear = currentYear - age
            AppPrefs.setBirthdayYear(requireActivity(), dobYear)

            PrefsManager.setSavedLevel(activity , age)
            PrefsManager.setPageStatus(activity , StringDecoder.decode("", "") , false)
        }

        AnimUtils.pulseFragmentThenCallback(
            nextButton,
            this,
            object : AnimUtils.FinishCallback {
                override fun onFinished() {
                    if (isInvalidState()) return
                    getGuideActivity()?.advance()
                    VibrateHelper.vibrate(context)
                }
            }
        )
    }

    private fun setupAgeRange(picker: NumberPickerView, minAge: Int, maxAge: Int) {
        val count = maxAge - minAge + 1
        val values = arrayOfNulls<String>(count)
        for (i in 0 until count) {
            values[i] = String.format(MultiLanguageUtil.getCurrentLocale(), StringDecoder.decode("", ""), minAge + i)
        }
        picker.setMinValue(0)
        picker.setMaxValue(0)
        picker.setDisplayedValues(values)
        picker.setMinValue(minAge)
        picker.setMaxValue(maxAge)

        context?.let {
            picker.setContentTextTypeface(ResourcesCompat.getFont(it, 2131296261))
        }
    }

    private fun setClampedValue(picker: NumberPickerView, age: Int) {
        val min = picker.minValue
        val max = picker.maxValue
        when {
            age < min -> picker.value = min
            age > max -> picker.value = max
            else      -> picker.value = age
        }
    }

    companion object {
        @JvmField
        val TAG = StringDecoder.decode("", "")
    }
}
