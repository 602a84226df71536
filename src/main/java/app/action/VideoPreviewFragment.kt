package app.action

import app.core.EventLogger
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.exercise.InfoScreen
import com.google.android.material.tabs.TabLayout
import event.ActionRequestEvent
import event.SwitchFragEvent
import event.SwitchFragHideEvent
import app.guide.VisibilityStore
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.ScreenUtils
import ui.PreviewInfo
import util.SessionInfo
import app.dialog.TabStyler

/**
 * 动作预览界面，包含预览页和视频页
 */
open class VideoPreviewFragment : InfoScreen() {

    /**
     * Rebuilds the detail layout for the new configuration by cloning constraints from the layout
     * resource and applying them to detailView. A ConstraintSet also carries each child's
     * visibility, so the current visibilities are captured first and restored afterwards. The
     * width percent and the click listener are then set again on the re-laid-out views.
     */
    open fun relayoutForConfig(newConfig: Configuration) {
        if (!isAdded) return
        transitionHelper.captureVisibilities(detailView)

        val constraintSet = ConstraintSet()
        constraintSet.clone(activity, LayoutIds.detailLayout)
        constraintSet.applyTo(detailView as ConstraintLayout)

        transitionHelper.applyVisibilities(detailView)

        updateDetailLayout()
        bindClicks()
    }

    /**
     * Holds the child visibilities between captureVisibilities and applyVisibilities in
     * relayoutForConfig.
     */
    private var transitionHelper = VisibilityStore()

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, 18 dp at density 2.75
     * gives 49.5 + 0.5 = 50 px.
     */
    private fun dpToPx(context: Context, dp: Float): Int {
        val density: Float = context.resources.displayMetrics.density

        return (dp * density + 0.5F).toInt()
    }

    /**
     * Fills previewViews in a fixed order, so page 0 is always the preview page and page 1 the
     * video page. Clearing the list first keeps a repeated call from adding duplicate pages.
     */
    private fun setupPager() {
        if (isAdded.not()) return

        previewViews.clear()
        // 预览界面
        previewViews.add(previewView)
        // 视频界面
        previewViews.add(videoView)

        viewPager?.adapter = pagerAdapter
        // 设置间距
        viewPager?.pageMargin = ScreenUtils.dp2px(activity!!, 16F)

        // Only onPageSelected acts; scroll callbacks are left empty.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Returning to page 0 sets watchStatus to 0 and pauses playback. Any other page
                // logs the click, sets watchStatus to 1 and starts watching. The log label is
                // prefix->1-based action index->actionId->playerMode, so action index 0 is logged
                // as "1".
                if (position == 0) {
                    watchStatus = 0
                    showReadyState()
                    watchSession?.pausePlayback()
                } else {
                    //打点
                    try {
                        EventLogger.logEvent(
                            activity,
                            "exepreview_click_video",
                            PreviewInfo.logPrefix(this@VideoPreviewFragment) + "->" + (session.getActionIndex() + 1) + "->" + session.currentAction.actionId + "->" + SessionInfo.playerMode
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    watchStatus = 1
                    showWatching()
                    startWatch()
                }
            }
        })
    }

    /**
     * Styles the tabs with index 0 and returns quietly when the fragment has no activity.
     */
    private fun showTabHints() {
        val context = activity ?: return

        if (isAdded) {
            TabStyler.setupTabs(context, tabLayout!!, 0)
        }
    }

    /**
     * Sets the tab text size to 18 dp in pixels. Selecting and unselecting a tab restyles it
     * through TabStyler, and each callback is ignored once the fragment is detached.
     * setupWithViewPager builds the tabs from the adapter's page titles, so setupPager must run
     * first. The hint styling is posted to the main looper so that it runs after the tabs exist.
     */
    open fun setupTabs() {
        if (isAdded.not()) return

        TabStyler.setTextSize(dpToPx(activity!!, 18F).toFloat())


        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (isAdded.not()) return

                TabStyler.applySelectedStyle(activity!!, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (isAdded.not()) return

                TabStyler.applyUnselectedStyle(activity!!, tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        tabLayout?.getTabAt(0)?.select()
        tabLayout?.setupWithViewPager(viewPager)

        android.os.Handler(android.os.Looper.getMainLooper()).post {
            showTabHints()
        }
    }

    /**
     * The adapter reads previewViews directly, so a page's position is its index in that list.
     */
    protected val pagerAdapter: PreviewPagerAdapter = PreviewPagerAdapter()

    protected val previewViews: MutableList<View> = mutableListOf()

    /**
     * These are inflated without a parent in bindViews, because the pager adapter adds them to the
     * ViewPager itself.
     */
    protected lateinit var videoView: View
    protected lateinit var previewView: View
    protected var contentView: View? = null
        private set

    /**
     * Tracks the close sequence: 0 means the detail is shown, 1 means the hide animation is
     * running, and 2 means it is hidden, so a close request is passed on to the superclass.
     */
    protected var state = 0

    protected lateinit var detailView: ViewGroup
    protected lateinit var repeatTitleTv: TextView
    protected lateinit var repeatTv: TextView

    /**
     * The ViewPager and TabLayout may be null from findViewSafe, so every use goes through a safe
     * call.
     */
    protected var viewPager: ViewPager? = null
        private set
    protected var tabLayout: TabLayout? = null
        private set

    /**
     * Assigns the lateinit fields that later methods read; reading one before this runs throws.
     * actionView comes from the preview page and loadingContainer from the video page, while the
     * rest are looked up in the fragment layout.
     */
    override fun bindViews() {
        videoView = LayoutInflater.from(activity).inflate(LayoutIds.videoPage, null)
        previewView = LayoutInflater.from(activity).inflate(LayoutIds.previewPage, null)

        actionView = previewView.findViewById(ViewIds.actionPlayView)

        loadingContainer = videoView.findViewById(ViewIds.loadingContainer)

        primaryButton = findViewSafe(ViewIds.repeatButton)

        subtitleText = findViewSafe(ViewIds.cancelButton) as TextView
        titleText = findViewSafe(ViewIds.startButton) as TextView
        detailText = findViewSafe(ViewIds.detailText) as TextView
        overlay = findViewSafe(ViewIds.overlayMask) as ViewGroup
        watchButton = findViewSafe(ViewIds.watchAgainButton)
        infoLayout = findViewSafe(ViewIds.infoLayout) as ConstraintLayout
        repeatTitleTv = findViewSafe(ViewIds.repeatTitleTv) as TextView
        repeatTv = findViewSafe(ViewIds.repeatTv) as TextView

        detailView = findViewSafe(ViewIds.detailView) as ViewGroup

        contentView = findViewSafe(ViewIds.contentView)
        viewPager = findViewSafe(ViewIds.viewPager) as ViewPager?
        tabLayout = findViewSafe(ViewIds.tabLayout) as TabLayout?
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragmentLayout
    }

    /**
     * While playing, the text shows the duration title and a seconds suffix; otherwise it shows
     * the repeat title and the bare value. For example, a time of 30 shows "30 s" or "30".
     */
    private fun updateRepeatText() {
        if (isAdded.not()) return

        val player = session.currentAction

        if (isWatchPlaying) {
            repeatTitleTv.text = activity!!.getString(StringIds.durationTitle)
            repeatTv.text = "${player.time} s"
        } else {
            repeatTitleTv.text = activity!!.getString(StringIds.repeatTitle)
            repeatTv.text = "${player.time}"
        }
    }

    /**
     * Sets the content width to 95% of the parent in landscape and 90% otherwise.
     * relayoutForConfig calls it after applying the constraint set, so this value is the one that
     * stays.
     */
    private fun updateDetailLayout() {
        contentView?.let {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                (it.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.95F
            } else {
                (it.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.9F
            }
        }
    }

    /**
     * With no saved bundle, the entrance animation is posted so that it runs after layout. With a
     * restored bundle, the dimmed background (alpha 127) and the visible detail are set at once,
     * without animation. The pager gets its adapter before setupTabs links the tabs to it.
     */
    override fun setupContent(view: Bundle?) {
        super.setupContent(view)

        bindClicks()
        updateDetailLayout()

        if (view == null) {
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                startShowAnimation()
            }
        } else {
            infoLayout.setBackgroundColor(Color.argb(127, 0, 0, 0))
            detailView.visibility = View.VISIBLE
        }

        this.state = 0

        updateRepeatText()

        setupPager()
        setupTabs()

    }

    /**
     * Delivered on the main thread because it changes UI state. An ActionRequestEvent pauses, a
     * SwitchFragHideEvent resumes, and any other SwitchFragEvent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchFragEvent(event: SwitchFragEvent) {
        when (event) {
            is ActionRequestEvent -> {
                setPausedState(true)
            }
            is SwitchFragHideEvent -> {
                setPausedState(false)
            }
        }
    }

    /**
     * This screen uses no progress container, so nothing is set up.
     */
    override fun setupProgressContainer(container: ViewGroup?) {

    }

    /**
     * Tapping the dimmed info layout starts the hide animation. relayoutForConfig calls this again
     * after rebuilding the layout.
     */
    open fun bindClicks() {
        infoLayout.setOnClickListener { this.onCloseClick(it) }
    }

    /**
     * In state 0 a close request starts the hide animation. In state 1 it is ignored, so repeated
     * requests do not restart the animation. Only in state 2, set when the slide-out ends, does
     * the request reach the superclass.
     */
    override fun onCloseRequested() {
        if (this.state == 2) {
            super.onCloseRequested()
        } else if (this.state == 0) {
            hideDetail()
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        relayoutForConfig(newConfig)
    }


    /**
     * Fades the background from alpha 0 to 127 while detailView slides from the hidden offset to
     * translation 0, both over 300 ms. The position is set before the view is made visible, so the
     * first visible frame is already off screen.
     */
    private fun startShowAnimation() {
        if (isAdded.not()) return

        val animator = ValueAnimator.ofInt(0, 127)
        animator.duration = 300L
        animator.addUpdateListener { animator: ValueAnimator -> this.fadeInBackground(animator) }
        animator.start()

        detailView.y = ScreenUtils.getHiddenOffset(activity!!)

        detailView.visibility = View.VISIBLE

        val position = detailView.animate().translationY(0F)
        position.duration = 300L
        position.start()
    }

    /**
     * Mirrors the entrance: alpha goes from 127 to 0 while detailView slides back to the hidden
     * offset. When the slide ends, state becomes 2 and onCloseRequested runs again, this time
     * passing the close to the superclass.
     */
    private fun hideDetail() {
        if (isAdded.not()) return

        this.state = 1

        val ofInt = ValueAnimator.ofInt(127, 0)
        ofInt.duration = 300L
        ofInt.addUpdateListener { animator: ValueAnimator? ->
            this.fadeOutBackground(animator!!)
        }
        ofInt.start()

        val animate = detailView.animate().translationY(ScreenUtils.getHiddenOffset(activity!!))
        animate.duration = 300L
        animate.setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                this@VideoPreviewFragment.state = 2
                this@VideoPreviewFragment.onCloseRequested()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animate.start()
    }

    /**
     * Both state hooks are left empty here, so page changes only update watchStatus and playback.
     */
    override fun showReadyState() {
    }

    override fun showWatching() {
    }

    /**
     * Sets the animator's current integer value as the alpha of a black background.
     */
    private fun fadeInBackground(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Int

        infoLayout.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
    }

    private fun fadeOutBackground(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Int

        infoLayout.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
    }

    private fun onCloseClick(v: View) {
        hideDetail()
    }

    /**
     * Each page's object is the page view itself. instantiateItem adds the view and returns it,
     * and isViewFromObject then matches by equality. destroyItem removes the view stored at that
     * position.
     */
    inner class PreviewPagerAdapter : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (container as ViewPager).removeView(previewViews[position])
        }

        override fun getCount(): Int {
            return previewViews.size
        }

        /**
         * Page 0 gets the preview title and every other page the video title. An empty title is
         * returned when the fragment is detached.
         */
        override fun getPageTitle(position: Int): CharSequence {
            if (isAdded.not()) return ""

            return if (position == 0) {
                activity!!.getString(StringIds.previewTitle)
            } else {
                activity!!.getString(StringIds.videoTitle)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            (container as ViewPager).addView(previewViews[position])
            return previewViews[position]
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }

    companion object
}
