/*
 * Plays a bundled welcome video and animates five text lines in once its first frame renders, then
 * calls clickNext on the host WelcomeAnimationActivity when playback completes. initViews2 looks
 * up the views and posts a resize of the video to fit its container. loadData wires the prepared
 * and completion listeners before setting the video URI. The prepared listener installs an info
 * listener and starts playback; on first render that listener hides the cover overlay, fills the
 * texts through splitLines and starts the slide animations. onPause and onResume save and seek
 * back to the playback position, and isHostInvalid guards the callbacks against a detached or
 * finishing host.
 */
package app.settings

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ads3.ForegroundActivityTracker
import app.animation.AnimationUtils2
import app.language.MultiLanguageUtil
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.WelcomeAnimationActivity
import pribemex.dailyyoga.go.weightloss.loseweight.base.LoseWeightBaseFragment

class WelcomeTextVideoFragment : LoseWeightBaseFragment() {

    private var container: View? = null
    private var videoView: VideoView? = null
    private var guidelineTop: Guideline? = null
    private var guidelineMiddle: Guideline? = null
    private var guidelineBottom: Guideline? = null

    private var line1Text: TextView? = null
    private var line2Text: TextView? = null
    private var line3Text: TextView? = null
    private var line4Text: TextView? = null
    private var line5Text: TextView? = null

    private var footerText: TextView? = null
    private var overlay: View? = null
    private var finished: Boolean = false

    /**
     * Null until the first onPause, and cleared again in onDestroy.
     */
    private var savedPosition: Int? = null


    @Synchronized
    private fun splitLines(text: String, textView: TextView): String {
        if (text.isEmpty()) return text


        val targetLanguages = listOf(StringDecoder.decode("HWE=", "wXBxmJE6"), StringDecoder.decode("TWg=", "MR47lSqb"), StringDecoder.decode("HG8=", "QbINTrLj"))

        val currentLanguage = MultiLanguageUtil.getCurrentLocale().language
        if (currentLanguage in targetLanguages) {
            return text
        }


        if (text.contains(" ")|| text.contains("\n")) {
            return text
        }

        // Width excludes horizontal padding; measuredWidth is 0 before the first measure pass,
        // which the check below turns into an early return.
        val width = textView.measuredWidth - textView.paddingLeft - textView.paddingRight
        if (width <= 0) {
            return text
        }

        val staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0f, 1f).build()

        val result = StringBuilder()
        for (i in 0 until staticLayout.lineCount) {
            val lineText = text.substring(staticLayout.getLineStart(i), staticLayout.getLineEnd(i))
            if (i < staticLayout.lineCount - 1) {
                result.append(lineText).append(StringDecoder.decode("PS0=", "A6qyW15y"))
            } else {
                result.append(lineText)
            }
        }



        return result.toString()
    }


    /**
     * Posting defers the work until the view has been laid out, so view.x is its final layout
     * position.
     */
    private fun animateSlideIn(view: TextView, guideline: View) {

        view.post {
            slideInText(view, guideline)
        }
    }

    /**
     * Reads the laid-out x as the destination, jumps the view to the guideline's x, then slides it
     * back over 1000 ms after an 800 ms delay.
     */
    private fun slideInText(view: TextView, guideline: View) {
        val targetX = view.x
        val startX = guideline.x

        view.x = startX

        val animator = view.animate().x(targetX).setDuration(1000).setStartDelay(800).setInterpolator(AnimationUtils2.d())
        animator.start()
    }

    private fun animateCenterSlide(view: TextView, start: View, end: View) {
        view.post { slideCenterText(view, start, end) }
    }

    /**
     * Centers the view on the start guideline, slides it until centered on the end guideline in
     * 800 ms, then restoreTextX returns it to its layout x over 1000 ms. view.width / 2 is integer
     * division: a width of 201 and start.x of 300 give startX 200.
     */
    private fun slideCenterText(view: TextView, start: View, end: View) {
        val originalX = view.x
        val targetX = end.x - view.width / 2
        val startX = start.x - view.width / 2
        view.x = startX
        val animator = view.animate().x(targetX).setDuration(800).setInterpolator(AnimationUtils2.d())
        animator.withEndAction { restoreTextX(view, originalX) }.start()
    }

    private fun restoreTextX(view: TextView, originalX: Float) {
        view.animate().x(originalX).setDuration(1000).start()
    }

    /**
     * Video width is the screen width minus the dp_40 dimension on both sides, and the height
     * follows a 916:636 ratio. Example: screen 1080, margin 120 gives width 840 and height 1209; a
     * 1000 px container is shorter, so the height is pinned to 1000 and the width wraps. Returns
     * early while the container height is 0, leaving its visibility unchanged.
     */
    private fun resizeVideoContainer(fragment: WelcomeTextVideoFragment) {
        if (!fragment.isAdded) return
        val topContainer = fragment.container
        val containerHeight = topContainer?.height ?: 0
        if (containerHeight == 0) {
            return
        }

        val layoutParams = videoView?.layoutParams as ConstraintLayout.LayoutParams?
        val screenWidth = ScreenUtils.getScreenWidth(fragment.context)
        val margin = fragment.resources.getDimensionPixelSize(R.dimen.dp_40)
        val videoWidth = screenWidth - margin * 2
        val videoHeight = (videoWidth * 916.0 / 636).toInt()

        if (videoHeight > containerHeight) {
            layoutParams?.height = containerHeight
            layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams?.width = videoWidth
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        videoView?.layoutParams = layoutParams
        topContainer?.visibility = View.VISIBLE
    }


    /**
     * Texts and animations start only on MEDIA_INFO_VIDEO_RENDERING_START, which returns true to
     * mark it handled; other info codes return false. The !! calls require every line view and
     * guideline to have been found in initViews2. setTexts is posted to line1Text before the
     * animations post their own work there, so it runs first.
     */
    private fun onVideoPrepared(fragment: WelcomeTextVideoFragment, mediaPlayer: MediaPlayer?) {
        mediaPlayer?.setOnInfoListener { mp, what, extra ->
            if (fragment.isHostInvalid()) return@setOnInfoListener false
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                fragment.videoView?.post { hideOverlay(fragment) }

                fragment.line1Text?.post { setTexts(fragment) }
                fragment.animateCenterSlide(fragment.line1Text!!, fragment.guidelineMiddle!!, fragment.guidelineBottom!!)
                fragment.animateCenterSlide(fragment.line2Text!!, fragment.guidelineTop!!, fragment.guidelineBottom!!)
                fragment.animateSlideIn(fragment.line3Text!!, fragment.guidelineMiddle!!)
                fragment.animateSlideIn(fragment.line4Text!!, fragment.guidelineMiddle!!)
                fragment.animateSlideIn(fragment.line5Text!!, fragment.guidelineMiddle!!)

                return@setOnInfoListener true
            }
            false
        }
        fragment.videoView?.start()
    }

    private fun hideOverlay(fragment: WelcomeTextVideoFragment) {
        fragment.overlay?.visibility = View.GONE
    }

    private fun setTexts(fragment: WelcomeTextVideoFragment) {
        fragment.line1Text?.let { it.text = fragment.splitLines(fragment.getString(R.string.about_power_1), it) }
        fragment.line2Text?.let { it.text = fragment.splitLines(fragment.getString(R.string.about_power_2), it) }
        fragment.line3Text?.let { it.text = fragment.splitLines(fragment.getString(R.string.about_power_3), it) }
        fragment.line4Text?.let { it.text = fragment.splitLines(fragment.getString(R.string.about_power_4), it) }
        fragment.line5Text?.let { it.text = fragment.splitLines(fragment.getString(R.string.about_power_5), it) }

    }

    /**
     * The finished flag makes clickNext happen at most once per fragment instance, even if
     * completion is reported again.
     */
    private fun onVideoCompleted(fragment: WelcomeTextVideoFragment, mediaPlayer: MediaPlayer?) {
        if (fragment.isHostInvalid()) return
        if (!fragment.finished) {
            fragment.finished = true
            if (fragment.activity is WelcomeAnimationActivity) {
                (fragment.activity as WelcomeAnimationActivity).clickNext()
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_welcome_text_video
    }

    /**
     * Resizing is posted because the container's height is 0 until it has been laid out.
     */
    override fun initViews2() {

        container = view?.findViewById<View?>(R.id.container)
        videoView = view?.findViewById<VideoView?>(R.id.video_view)
        guidelineTop = view?.findViewById<Guideline?>(R.id.guideline_top)
        guidelineMiddle = view?.findViewById<Guideline?>(R.id.guideline_middle)
        guidelineBottom = view?.findViewById<Guideline?>(R.id.guideline_bottom)
        line1Text = view?.findViewById<TextView?>(R.id.line1_text)
        line2Text = view?.findViewById<TextView?>(R.id.line2_text)
        line3Text = view?.findViewById<TextView?>(R.id.line3_text)
        line4Text = view?.findViewById<TextView?>(R.id.line4_text)
        line5Text = view?.findViewById<TextView?>(R.id.line5_text)
        overlay = view?.findViewById<View?>(R.id.cover_image)
        footerText = view?.findViewById<TextView?>(R.id.footer_text)


        container?.post { resizeVideoContainer(this) }
    }

    /**
     * Listeners are attached around setVideoURI so the prepared callback is in place before
     * preparation finishes.
     */
    override fun loadData() {
        if(!isHostInvalid()){
            videoView?.setOnPreparedListener { mp -> onVideoPrepared(this, mp) }

            val videoUri =
                Uri.parse("android.resource://" + context?.getPackageName() + "/" + R.raw.welcome_text_video)

            videoUri?:return

            videoView?.setVideoURI(videoUri)
            videoView?.setOnCompletionListener { mp -> onVideoCompleted(this, mp) }

            footerText?.text =getString(R.string.about_auth1, StringDecoder.decode("RDA=", "QnxnBtNJ"))
        }


    }


    companion object {
        val TAG: String = StringDecoder.decode("IGUhY1ZtUFQ2bwJyA2c8ZVh0", "JjX3MWnR")

    }


    /**
     * Pause stores the playback position so onResume can seek back to it.
     */
    override fun onPause() {
        super.onPause()
        videoView?.pause()
        savedPosition = videoView?.currentPosition
    }


    /**
     * removeCallbacksAndMessages(null) empties the tracker's shared mainHandler of all pending
     * callbacks and messages, not only ones posted from here.
     */
    override fun onDestroy() {
        super.onDestroy()
        savedPosition = null
        ForegroundActivityTracker.instance.mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Set in onAttach. Inside this class, the activity reference in onVideoCompleted reads this
     * field, while isHostInvalid calls getActivity() explicitly.
     */
    private var activity: Activity? = null // 记录 Activity 引用

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as? Activity
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    /**
     * Shows the overlay again before restarting playback. The seek runs after start, and because
     * savedPosition is null before the first pause, the first resume plays from the beginning.
     */
    override fun onResume() {
        super.onResume()
        overlay?.visibility = View.VISIBLE
        videoView?.start()

        savedPosition?.let {
            videoView?.seekTo(it)
        }
    }



    /**
     * A null activity also counts as invalid, through the ?: true fallback.
     */
    fun isHostInvalid(): Boolean {
        return isDetached || isRemoving || !isAdded || getActivity()?.let { it.isFinishing || it.isDestroyed } ?: true
    }

}
