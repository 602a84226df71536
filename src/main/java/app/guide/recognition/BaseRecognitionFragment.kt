/*
 * Builds a guide screen with a hero image, title, subtitle and next button, filling the image and
 * texts from resource ids that subclasses supply. loadArguments reads the views found in
 * initViews, sets their content and posts applyLayout to run once the image frame is laid out.
 * applyLayout may shrink the image and set the footer height. It then has computeImageMatrix
 * choose an upward shift of the picture and passes that shift to adjustLayoutHeight before the
 * slow zoom starts. Tapping next pulses the button, then advances the guide activity.
 */
package app.guide.recognition

import anim.AnimUtils
import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.prefs.ScreenUtils
import app.ui.goal.BaseGuideFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyFitSystemWindowsPadding
import pribemex.dailyyoga.go.weightloss.loseweight.utils.setAppearanceLightStatusBars
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper

abstract class BaseRecognitionFragment : BaseGuideFragment() {

    private var contentLayout: ConstraintLayout? = null
    private var nextButton: View? = null
    private var imageFrame: ConstraintLayout? = null
    private var heroImage: ImageView? = null
    private var scrollView: NestedScrollView? = null
    private var footerView: View? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var skipView: View? = null
    private var adContainer: FrameLayout? = null
    /**
     * Set from the guide activity's navigating state; chooses between the delayed fade-in and
     * showing skip and next at once.
     */
    private var guideEnabled = false
    /**
     * Kept so onDestroyView can cancel the zoom started by startImageZoom.
     */
    private var imageAnimator: ViewPropertyAnimator? = null

    override fun getLayoutId(): Int = R.layout.fragment_recognition
    override fun usesGuideLayout(): Boolean = false
    override fun getDefaultMode(): Int = EdgeToEdgeUtils.NO_TYPE

    override fun initViews() {
        contentLayout = view?.findViewById(R.id.cl_content)
        nextButton = view?.findViewById(R.id.btn_next)
        imageFrame = view?.findViewById(R.id.fl_image)
        heroImage = view?.findViewById(R.id.iv_image)
        scrollView = view?.findViewById(R.id.scrollview)
        footerView = view?.findViewById(R.id.space_top)
        titleView = view?.findViewById(R.id.tv_title)
        subtitleView = view?.findViewById(R.id.tv_title2)
        skipView = view?.findViewById(R.id.btn_skip)
        adContainer = view?.findViewById(R.id.ad_show_container)
    }

    override fun loadArguments() {
        heroImage?.setImageResource(getImageRes())

        titleView?.text = context?.resources?.getString(getTitleRes())

        subtitleView?.text = context?.resources?.getString(getSubtitleRes())

        val buttonTextView: TextView? = nextButton?.findViewById(R.id.tv_button)
        buttonTextView?.text = context?.resources?.getString(getButtonTextRes())

        // Posted so the widths and heights that applyLayout reads come from a laid-out frame
        // rather than zeros.
        imageFrame?.post { applyLayout() }

        guideEnabled = guideActivity?.isNavigating() == true
        if (guideEnabled) {
            MainScope().launch {
                delay(200L)
                // Checked after the 200 ms wait because the fragment may have become invalid
                // meanwhile, and the non-null assertions below would then fail.
                if (isInvalidState()) return@launch
                AnimUtils.fadeInSequentially(getTitleView()!!, getSubtitleView()!!)
                AnimUtils.fadeIn(getNextButton()!!, 600, 240)
            }
        } else {
            skipView?.visibility = View.VISIBLE
            nextButton?.visibility = View.VISIBLE
        }

        nextButton?.setOnClickListener { onNextClicked(it) }

        adContainer.applyFitSystemWindowsPadding(EdgeToEdgeUtils.NAVIGATION_BARS_TYPE)
        activity?.setAppearanceLightStatusBars(false)
    }

    /**
     * Compares the content's on-screen top with a line equal to the screen-width image height at
     * the 750x1214 ratio, less the 64dp button and the image shift. Example: a width of 1080 gives
     * 1748.16. With a 168 button and a padding of 50, the line is 1530.16, so a top of 1600 takes
     * the first branch.
     */
    private fun adjustLayoutHeight(padding: Int) {
        val frameHeight: Int? = imageFrame?.height
        val btnHeight: Float = context?.resources?.getDimension(R.dimen.dp_64) ?: 0f

        val imageLocation = IntArray(2)
        heroImage?.getLocationOnScreen(imageLocation)

        val imageHeight: Float =
            ScreenUtils.getScreenWidth(requireContext()) / 750f * 1214
        val contentLocation = IntArray(2)
        contentLayout?.getLocationOnScreen(contentLocation)
        val contentTop: Float = contentLocation[1].toFloat()

        if (contentTop > imageHeight - btnHeight - padding) {
            val lp1 = contentLayout?.layoutParams as ConstraintLayout.LayoutParams
            // -1 is ConstraintLayout's unset value, which frees the content from the top so that
            // its computed height places it against the line.
            lp1.topToTop = -1
            lp1.height =
                (frameHeight!! - (imageHeight - btnHeight - padding)).toInt()
            contentLayout?.layoutParams = lp1
        } else {
            if (imageHeight < frameHeight!! - contentLocation[1]) {
                val lp2 = scrollView?.layoutParams as ConstraintLayout.LayoutParams
                lp2.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                lp2.bottomToTop = -1
                scrollView?.layoutParams = lp2

                val lp = contentLayout?.layoutParams as ConstraintLayout.LayoutParams
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                // A height of 0 is match-constraint, so the pinned content stretches between its
                // constraints.
                lp.height = 0
                contentLayout?.layoutParams = lp
            }
        }
    }

    /**
     * Does nothing if the fragment is invalid or a needed view is missing.
     */
    private fun applyLayout() {
        if (isInvalidState()) return

        if (contentLayout == null || imageFrame == null || heroImage == null || scrollView == null) return

        val buttonHeight = context?.resources?.getDimension(R.dimen.dp_64) ?: 0f
        val imageFrameHeight = imageFrame?.height!!
        val contentHeight = contentLayout?.height ?: 0
        val imageFrameWidth = imageFrame?.width!!
        // Artwork is laid out at a 750x1214 aspect ratio
        val itemViewHeight: Float =
            imageFrameWidth.toFloat() / 750 * 1214

        // Enters only when the frame is too short for content, button and full image. Example:
        // frame 1080x2000, content 600, button 168 gives an image of 1748.16, and 1232 is not
        // greater. If 48dp is 144, padding is 456. Since 1400 is not below 582.72, the image
        // height becomes 1544.
        if (!(imageFrameHeight - contentHeight - buttonHeight > itemViewHeight)) {
            val padding = (contentHeight - (context?.resources?.getDimension(R.dimen.dp_48) ?: 0f)).toInt()

            val isHeightSufficient =
                (imageFrameHeight - contentHeight).toFloat() < itemViewHeight / 3

            if (isHeightSufficient) {
                scrollView?.isNestedScrollingEnabled = true
            } else {
                scrollView?.isNestedScrollingEnabled = false
                val imageParams = heroImage?.layoutParams as ViewGroup.LayoutParams
                imageParams.height = imageFrameHeight - padding
                heroImage?.layoutParams = imageParams
            }

            val footerParams = footerView?.layoutParams
            footerParams?.height = padding
            footerView?.layoutParams = footerParams
        }

        // The returned shift tells adjustLayoutHeight how far the picture moved up.
        val padding = computeImageMatrix()
        adjustLayoutHeight(padding)
        startImageZoom()
    }

    private fun onNextClicked(view: View) {
        AnimUtils.pulseFragmentThenCallback(
            nextButton,
            this,
            GuideContinueCallback(this)
        )
    }

    /**
     * Fits the drawable's width to the view, falling back to view sizes when the intrinsic size is
     * 0. If the height grown by 10 percent exceeds the view height, it shifts the picture up by
     * the overflow, capped, and returns the shift. Example: view 1080x1600 and drawable width 750
     * give a scale of 1.44. The grown height is 1922.98, so the overflow is 322.98 and the cap is
     * 128.96; 128 is returned.
     */
    private fun computeImageMatrix(): Int {
        val matrix = Matrix(heroImage?.imageMatrix)
        val drawableWidth = heroImage?.drawable?.intrinsicWidth ?: 0
        val drawableHeight = heroImage?.drawable?.intrinsicHeight ?: 0
        val viewWidth = heroImage?.width
        val width = if (drawableWidth == 0) viewWidth!! else drawableWidth

        val initialScale = viewWidth!! * 1.0f / width
        val viewHeight = heroImage?.height
        val imageFrameWidth = imageFrame?.width

        val drawableHeightCalculated = if (drawableHeight == 0) viewHeight!! * initialScale
        else imageFrameWidth!!.toFloat() / 750 * 1214

        val currentHeight = drawableHeightCalculated * 1.1f

        var offset = 0
        // The enlarged height fits, so only scaling applies and the offset stays 0.
        if (currentHeight <= viewHeight!!) {
            matrix.setScale(initialScale, initialScale)
        } else {
            val maxOffset = viewHeight.toFloat() / 634 * 73 * 0.7f
            if (currentHeight - viewHeight <= maxOffset) {
                offset = (currentHeight - viewHeight).toInt()
                matrix.setTranslate(0f, -(currentHeight - viewHeight))
            } else {
                matrix.setTranslate(0f, -maxOffset)
                offset = maxOffset.toInt()
            }
            // Scaling after the translation scales the shift too, so on screen the picture moves
            // by the offset times the scale.
            matrix.postScale(initialScale, initialScale)
        }
        heroImage?.imageMatrix = matrix
        return offset
    }

    private fun startImageZoom() {
        // Skips starting the zoom once the fragment or its activity is leaving.
        if (isDetached || isRemoving || !isAdded || activity == null || activity!!.isDestroyed || activity!!.isFinishing) return

        val viewToAnimate = heroImage ?: return
        // A ViewPropertyAnimator starts by itself on the next frame. This one grows the image to
        // 120 percent over 5 seconds.
        imageAnimator = viewToAnimate.animate()
            .scaleX(1.2f)
            .scaleY(1.2f)
            .setDuration(5000)
    }

    override fun onDestroyView() {
        // clearAnimation only drops a view Animation; the property zoom is stopped separately
        // through imageAnimator.
        heroImage?.clearAnimation()
        // Cancel errors are ignored so that super.onDestroyView() always runs.
        try {
            imageAnimator?.cancel()
        } catch (_: Exception) {
        }
        super.onDestroyView()
    }

    /**
     * Read by the fade-in in loadArguments; these return null before initViews or when the layout
     * lacks the id.
     */
    fun getNextButton(): View? = nextButton
    fun getTitleView(): TextView? = titleView
    fun getSubtitleView(): TextView? = subtitleView

    /**
     * Resource ids for the image and the three texts set in loadArguments.
     */
    abstract fun getImageRes(): Int
    abstract fun getTitleRes(): Int
    abstract fun getSubtitleRes(): Int
    abstract fun getButtonTextRes(): Int

    class GuideContinueCallback(private val fragment: BaseRecognitionFragment) : AnimUtils.FinishCallback {
        override fun onFinished() {
            // Runs after the pulse ends, so the fragment may be invalid by then; in that case it
            // neither advances nor vibrates.
            if (fragment.isInvalidState()) return
            fragment.guideActivity?.advance()
            VibrateHelper.vibrate(fragment.context)
        }
    }
}
