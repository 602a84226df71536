package pribemex.dailyyoga.go.weightloss.loseweight.activity

import app.strings.StringDecoder
import app.guide.recognition.NewGuideNotifyFragment
import app.language.MultiLanguageUtil
import base2.BaseActivity
import app.prefs.ScreenUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

class TestGuideNotifyActivity : BaseActivity() {

    /* ── view refs ── */
    private var fragmentContainer: FrameLayout? = null
    private var hintGroup: Group? = null
    private var firstTextView: TextView? = null
    private var secondTextView: TextView? = null
    private var thirdTextView: TextView? = null
    private var firstProgress: ProgressBar? = null
    private var secondProgress: ProgressBar? = null
    private var thirdProgress: ProgressBar? = null
    private var fourthProgress: ProgressBar? = null

    private var firstTextWidth = 0f
    private var currentStep = 129

    /* ── lifecycle ── */
    override fun getLayoutId(): Int = 2131558959

    override fun initData() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        val fragment = if (MultiLanguageUtil.getCurrentLocale().getLanguage() == StringDecoder.decode("", "")) {
            NewGuideNotifyFragment()
        } else {
            NewGuideNotifyFragment()
        }
        transaction.add(
            R.id.test_guide_fragment,
            fragment,
            StringDecoder.decode("", "")
        )
        transaction.commit()
        updateProgressLayout()
    }

    override fun initViews() {
        fragmentContainer = findViewById(R.id.test_guide_fragment)
        firstTextView = findViewById(R.id.test_guide_first_tv)
        hintGroup = findViewById(R.id.test_guide_hint_group)
        thirdTextView = findViewById(R.id.test_guide_third_tv)
        secondTextView = findViewById(R.id.test_guide_second_tv)
        firstProgress = findViewById(R.id.test_guide_first_progress)
        secondProgress = findViewById(R.id.test_guide_second_progress)
        thirdProgress = findViewById(R.id.test_guide_third_progress)
        fourthProgress = findViewById(R.id.test_guide_fourth_progress)
        when (currentStep) {
            101, 105, 112, 119 ->
                hintGroup?.visibility = View.INVISIBLE

            130, 131, 132, 133 -> {
                hintGroup?.visibility = View.INVISIBLE
            }

            else ->
                hintGroup?.visibility = View.VISIBLE
        }
    }

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun shouldTrack(): Boolean = false

    override fun initListeners() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun updateProgressLayout(isFromService: Boolean = false) {
        when (currentStep) {
            101 -> {
                applyProgress(1 * 100 / 4.0f.toInt(), 0, 0, 0)
                AnalyzeUtils.logStepEvent(this, StringDecoder.decode("", ""))
            }

            102 -> {
                applyProgress(2 * 100 / 4.0f.toInt(), 0, 0, 0)
                AnalyzeUtils.logStepEvent(this, StringDecoder.decode("", ""))
            }

            103 -> {
                applyProgress(3 * 100 / 4.0f.toInt(), 0, 0, 0)
            }

            104 -> {
                applyProgress(4 * 100 / 4.0f.toInt(), 0, 0, 0)
            }

            105 -> {
                applyProgress(100, 1 * 100 / 7.0f.toInt(), 0, 0)
            }

            106 -> {
                applyProgress(100, 2 * 100 / 7.0f.toInt(), 0, 0)
            }

            107 -> {
                applyProgress(100, 3 * 100 / 7.0f.toInt(), 0, 0)
            }

            108 -> {
                applyProgress(100, 4 * 100 / 7.0f.toInt(), 0, 0)
            }

            109 -> {
                applyProgress(100, 5 * 100 / 7.0f.toInt(), 0, 0)
            }

            110 -> {
                applyProgress(100, 6 * 100 / 7.0f.toInt(), 0, 0)
            }

            111 -> {
                applyProgress(100, 7 * 100 / 7.0f.toInt(), 0, 0)
            }

            112 -> {
                applyProgress(100, 100, 1 * 100 / 7.0f.toInt(), 0)
            }

            113 -> {
                applyProgress(100, 100, 2 * 100 / 7.0f.toInt(), 0)
            }

            114 -> {
                applyProgress(100, 100, 3 * 100 / 7.0f.toInt(), 0)
            }

            115 -> {
                applyProgress(100, 100, 4 * 100 / 7.0f.toInt(), 0)
            }

            116 -> {
                applyProgress(100, 100, 5 * 100 / 7.0f.toInt(), 0)
            }

            117 -> {
                applyProgress(100, 100, 6 * 100 / 7.0f.toInt(), 0)
            }

            118 -> {
                applyProgress(100, 100, 7 * 100 / 7.0f.toInt(), 0)
            }

            119 -> {
                applyProgress(100, 100, 100, 1 * 100 / 11.0f.toInt())
            }

            120 -> {
                applyProgress(100, 100, 100, 2 * 100 / 11.0f.toInt())
            }

            121 -> {
                applyProgress(100, 100, 100, 3 * 100 / 11.0f.toInt())
            }

            122 -> {
                applyProgress(100, 100, 100, 4 * 100 / 11.0f.toInt())
            }

            123 -> {
                applyProgress(100, 100, 100, 5 * 100 / 11.0f.toInt())
            }

            124 -> {
                applyProgress(100, 100, 100, 6 * 100 / 11.0f.toInt())
            }

            125 -> {
                applyProgress(100, 100, 100, 7 * 100 / 11.0f.toInt())
            }

            126 -> {
                applyProgress(100, 100, 100, 8 * 100 / 11.0f.toInt())
            }

            127 -> {
                applyProgress(100, 100, 100, 9 * 100 / 11.0f.toInt())
            }

            128 -> {
                applyProgress(100, 100, 100, 10 * 100 / 11.0f.toInt())
            }

            129 -> {
                applyProgress(100, 100, 100, 11 * 100 / 11.0f.toInt())
            }

            else -> Unit
        }
        if (firstTextWidth == 0f) {
            firstTextWidth = firstTextView!!.getPaint()
                .measureText(firstTextView?.text.toString())
        }
        // Shrink the labels when they don't fit into the space beside the first label
        val width = (secondTextView!!.paint
            .measureText(secondTextView?.text.toString()) +
                resources.getDimension(2131165733)
                + thirdTextView!!.paint
            .measureText(thirdTextView?.text.toString()))
        val dimension =
            ScreenUtils.getScreenWidth(this@TestGuideNotifyActivity) / (2 + 0.0f) - firstTextWidth - resources.getDimension(
                2131165763
            )
        if (width > dimension) {
            val textWeight =
                width - resources.getDimension(2131165793)
            val layoutParams2 = secondTextView?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams2.setMarginStart(
                resources.getDimension(
                    2131165793
                ).toInt()
            )
            secondTextView?.layoutParams = layoutParams2
            if (textWeight > dimension) {
                val f = dimension / textWeight
                thirdTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, thirdTextView!!.textSize * f)
                secondTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondTextView!!.textSize * f)
            }
        }
    }

    private fun applyProgress(
        firstProgressPercent: Int,
        stepPercent: Int,
        substepPercent: Int,
        loadingPercent: Int
    ) {
        when {
            loadingPercent > 0 -> {
                firstProgress?.progress = 100
                secondProgress?.progress = 100
                thirdProgress?.progress = 100
                fourthProgress?.progress = loadingPercent
                thirdTextView?.setText(2131952279)
                secondTextView?.setText(2131952184)
            }

            substepPercent > 0 -> {
                firstProgress?.progress = 100
                secondProgress?.progress = 100
                thirdProgress?.progress = substepPercent
                fourthProgress?.progress = 0
                thirdTextView?.setText(2131952278)
                secondTextView?.setText(2131951653)
            }

            stepPercent > 0 -> {
                firstProgress?.progress = 100
                secondProgress?.progress = stepPercent
                thirdProgress?.progress = 0
                fourthProgress?.progress = 0
                thirdTextView?.setText(2131952277)
                secondTextView?.setText(2131951778)
            }

            else -> {
                firstProgress?.progress = firstProgressPercent
                secondProgress?.progress = 0
                thirdProgress?.progress = 0
                fourthProgress?.progress = 0
                thirdTextView?.setText(2131952276)
                secondTextView?.setText(2131952246)
            }
        }

        val secondWidth =
            secondTextView!!.paint.measureText(secondTextView?.text.toString())
        val width = (secondWidth
                + resources.getDimension(2131165733)
                + thirdTextView!!.paint
            .measureText(thirdTextView?.text.toString())) / 2
        val availableWidth =
            ScreenUtils.getScreenWidth(this@TestGuideNotifyActivity) / 2.0f - firstTextWidth - resources.getDimension(
                2131165763
            )
        if (width > availableWidth) {
            val textWeight = width - resources.getDimension(2131165854)
            val layoutParams2 = secondTextView?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams2.setMarginStart(
                resources.getDimension(
                    2131165875
                )
                    .toInt()
            )
            secondTextView?.layoutParams = layoutParams2
            if (textWeight > availableWidth) {
                val f = availableWidth / textWeight
                thirdTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, thirdTextView!!.textSize * f)
                secondTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondTextView!!.textSize * f)
            }
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(activity, TestGuideNotifyActivity::class.java)
            )
        }
    }
}
