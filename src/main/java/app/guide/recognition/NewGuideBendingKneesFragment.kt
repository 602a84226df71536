/*
 * Runs a three-step onboarding screen where the user picks one of three knee-bending images,
 * keeping a ViewPager, a three-position GuideSeekBar2 and three caption TextViews in step. The
 * selected page lives in currentPage. It comes from the saved Bundle, or from ProgressUtils when
 * the host guide is not navigating, and it is written back to ProgressUtils when start is pressed.
 * Swiping the pager posts a seek bar update that also swaps captions, while tapping the seek bar
 * moves the pager and swaps captions directly. initViews must run before loadArguments, which
 * reads the view fields it fills.
 */
package app.guide.recognition

import android.graphics.Typeface
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import anim.AnimUtils
import app.language.MultiLanguageUtil
import app.prefs.ProgressUtils
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.GuideSeekBar2

class NewGuideBendingKneesFragment : BaseGuideFragment() {

    /**
     * Set once in loadArguments; true chooses the animated entrance instead of showing the buttons
     * at once.
     */
    private var isNewGuideActive = false
    /**
     * Index 0 to 2 of the shown page; it survives recreation through the instance state Bundle and
     * changes on every pager selection.
     */
    private var currentPage = 0

    /**
     * These views have public getters and private setters; all stay null until initViews assigns
     * them.
     */
    var startButton: View? = null
        private set
    var transitionLayout: FrameLayout? = null
        private set
    private var progressIndicator: GuideSeekBar2? = null
    private var tvPageOne: TextView? = null
    private var tvPageTwo: TextView? = null
    private var tvPageThree: TextView? = null
    var tvAspectRatio: TextView? = null
        private set
    private var labelControlOne: TextView? = null
    private var labelControlTwo: TextView? = null
    var viewPager: ViewPager? = null
        private set
    var triggerView: View? = null
        private set
    private var skipView: View? = null

    override fun getLayoutId(): Int = R.layout.fragment_guide_bending_knees

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Restores only when a Bundle exists, so a fresh start keeps page 0; in the
            // non-navigating path loadArguments later replaces this value with the one from
            // ProgressUtils.
            currentPage = it.getInt(StringDecoder.decode("FHU_clxuQUk1ZW0=", "Zoyhy3C8"))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("FHU_clxuQUk1ZW0=", "WBDMKZpE"), currentPage)
    }

    /**
     * Every lookup goes through the fragment's view, so a field stays null if the view does not
     * exist yet or the id is absent.
     */
    override fun initViews() {
        startButton = view?.findViewById(R.id.guide_start)
        transitionLayout = view?.findViewById(R.id.guide_layout)
        progressIndicator = view?.findViewById(R.id.guide_seekbar)
        tvPageOne = view?.findViewById(R.id.tv_guide_one)
        tvPageTwo = view?.findViewById(R.id.tv_guide_two)
        tvPageThree = view?.findViewById(R.id.tv_guide_three)
        labelControlOne = view?.findViewById(R.id.tv_guide_one_small)
        labelControlTwo = view?.findViewById(R.id.tv_guide_two_small)
        viewPager = view?.findViewById(R.id.vp_guide)
        triggerView = view?.findViewById(R.id.guide_hand)
        skipView = view?.findViewById(R.id.guide_start2)
        tvAspectRatio = view?.findViewById(R.id.tv_bending_knees_title)
    }

    override fun loadArguments() {
        val parent = getGuideActivity()
        // Counts as false when there is no guide activity.
        isNewGuideActive = parent != null && parent.isNavigating()

        if (isNewGuideActive) {
            MainScope().launch {
                delay(200)
                // After the 200 ms wait nothing is animated if isInvalidState reports true.
                if (isInvalidState()) return@launch

                AnimUtils.fadeInSequentially(
                    tvAspectRatio!!,
                    viewPager!!,
                    transitionLayout!!,
                    triggerView!!
                )

                // The button fades in over 600 ms, starting 480 ms after the call, so it overlaps
                // the sequential fade of the other views.
                AnimUtils.fadeIn(
                    startButton!!,
                    duration = 600,
                    startDelay = 480
                )
            }
        } else {
            startButton?.visibility = View.VISIBLE
            skipView?.visibility = View.VISIBLE

            // The value from preferences overrides any page restored from the Bundle in onCreate.
            currentPage = ProgressUtils.getBendingValue(requireContext())
        }
        // Both branches end with the start button enabled and given the guide background.
        updateStartButton()


        // Pages are plain ImageViews built on demand; the drawable depends on the position and
        // ProgressUtils.isTagLevelOne, so position 1 at level one shows the middle at-home image.
        viewPager?.adapter = object : PagerAdapter() {
            override fun getCount(): Int = 3

            // This works because instantiateItem returns the ImageView itself as the page key.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(requireContext())

                when (position) {
                    0 -> {
                        image.setImageResource(
                            if (ProgressUtils.isTagLevelOne(context)) R.drawable.guide_bending_knees_start_athome
                            else R.drawable.guide_bending_knees_start
                        )
                    }
                    1 -> {
                        image.setImageResource(
                            if (ProgressUtils.isTagLevelOne(context)) R.drawable.guide_bending_knees_middle_athome
                            else R.drawable.guide_bending_knees_middle
                        )
                    }
                    2 -> {
                        image.setImageResource(
                            if (ProgressUtils.isTagLevelOne(context)) R.drawable.guide_bending_knees_end_athome
                            else R.drawable.guide_bending_knees_end
                        )
                    }
                }

                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }

        // With 3 pages and a limit of 2, all three pages stay instantiated whichever one is shown.
        viewPager?.offscreenPageLimit = 2
        // Set after the adapter so the index refers to real pages; ViewPager clamps an
        // out-of-range value into 0..2.
        viewPager?.currentItem = currentPage
        // Captions and seek bar follow through a posted call rather than at once.
        postSeekBarUpdate(currentPage)

        viewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            // currentPage changes immediately, but the captions and seek bar change only when the
            // posted update runs.
            override fun onPageSelected(position: Int) {
                postSeekBarUpdate(position)
                currentPage = position

                VibrateHelper.vibrate(context)

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        
        startButton?.setOnClickListener {
            onStartClicked(it)
        }

        // The index maps LEFT to page 0, CENTER to page 1 and anything else to page 2.
        progressIndicator?.setOnSelectedListener { index ->
            onSeekBarSelected(index)
        }

        // Mirror label alignment for right-to-left layouts
        context?.let {
            // Alignment is only adjusted when isAdded allows it; otherwise the layout's own gravity
            // stays.
            if (!isAdded) return@let

            if (MultiLanguageUtil.isRightToLeft(it)) {
                labelControlTwo?.gravity = Gravity.END
                labelControlOne?.gravity = Gravity.START
            } else {
                labelControlTwo?.gravity = Gravity.START
                labelControlOne?.gravity = Gravity.END
            }
        }

        val langCode = MultiLanguageUtil.getCurrentLocale().language.lowercase(Locale.ROOT)
        // Only two language codes get a bold title; the current language is lowercased with
        // Locale.ROOT before comparing.
        if (langCode == StringDecoder.decode("Ams=", "UJkEjfrO") || langCode == StringDecoder.decode("RXU=", "8F7CLnMS")) {
            tvAspectRatio?.setTypeface(null, Typeface.BOLD)
        }
    }

    private fun updateStartButton() {
        startButton?.setBackgroundResource(R.drawable.bg_guide_button)
        startButton?.isEnabled = true
    }

    private fun onStartClicked(view: View) {
        // The page is saved before the animation, so it is stored even if the callback later
        // returns early.
        saveCurrentPage()

        AnimUtils.pulseFragmentThenCallback(
            startButton,
            this,
            object : AnimUtils.FinishCallback {
                override fun onFinished() {
                    // The callback can fire after the fragment is no longer usable; in that case
                    // nothing advances or vibrates.
                    if (isInvalidState()) return
                    getGuideActivity()?.advance()
                    VibrateHelper.vibrate(context)
                }
            }
        )
    }

    /**
     * Public, so callers can persist the selection without going through the start button.
     */
    fun saveCurrentPage() {
        ProgressUtils.setBendingValue(requireContext(), currentPage)
    }

    private fun onSeekBarSelected(index: Int) {
        // Any value other than LEFT or CENTER, including PROGRESS_RIGHT, selects page 2. Changing
        // currentItem also fires onPageSelected, which posts a second caption update for the same
        // page.
        if (index == GuideSeekBar2.PROGRESS_LEFT) {
            viewPager?.currentItem = 0
            showFirstPage()
        } else if (index == GuideSeekBar2.PROGRESS_CENTER) {
            viewPager?.currentItem = 1
            showSecondPage()
        } else {
            viewPager?.currentItem = 2
            showThirdPage()
        }
    }

    /**
     * The Fade on transitionLayout animates the visibility swap; if transitionLayout is null the
     * captions are left unchanged.
     */
    private fun showFirstPage(){
        val layout = transitionLayout ?: return
        val transition = Fade()
        TransitionManager.beginDelayedTransition(layout, transition)

        tvPageOne?.visibility = View.VISIBLE
        tvPageTwo?.visibility = View.GONE
        tvPageThree?.visibility = View.GONE
    }

    private fun showSecondPage(){
        val layout = transitionLayout ?: return
        val transition = Fade()
        TransitionManager.beginDelayedTransition(layout, transition)

        tvPageOne?.visibility = View.GONE
        tvPageTwo?.visibility = View.VISIBLE
        tvPageThree?.visibility = View.GONE
    }

    private fun showThirdPage(){
        val layout = transitionLayout ?: return
        val transition = Fade()
        TransitionManager.beginDelayedTransition(layout, transition)

        tvPageOne?.visibility = View.GONE
        tvPageTwo?.visibility = View.GONE
        tvPageThree?.visibility = View.VISIBLE
    }

    /**
     * The update waits in the seek bar's message queue; nothing is scheduled when
     * progressIndicator is null.
     */
    private fun postSeekBarUpdate(page: Int) {
        progressIndicator?.post {
            applyPageProgress(page)
        }
    }

    /**
     * Page 0 maps to left and 1 to center; any other value, such as 5 or -1, is shown as the last
     * page.
     */
    private fun applyPageProgress(page: Int) {
        if (isInvalidState()) return

        when(page){
            0 -> {
                showFirstPage()
                progressIndicator?.setProgress(GuideSeekBar2.PROGRESS_LEFT)
            }
            1 -> {
                showSecondPage()
                progressIndicator?.setProgress(GuideSeekBar2.PROGRESS_CENTER)
            }
            else -> {
                showThirdPage()
                progressIndicator?.setProgress(GuideSeekBar2.PROGRESS_RIGHT)
            }
        }
    }

    companion object {
        /**
         * Decoded once when the companion initializes and exposed as a static field for Java
         * callers.
         */
        @JvmField
        val TAG = StringDecoder.decode("eWUORz5pF2UxZV5kJ25TSzllHHMHcgRnDGUFdA==", "akBu2ZiW")
    }
}
