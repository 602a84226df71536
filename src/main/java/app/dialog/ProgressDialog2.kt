/*
 * Runs a download-progress dialog: it shows one action player, a percentage label and a progress
 * bar, and once progress reaches 100 it animates the title, tip, progress area, result view and
 * cancel button out and brings the sub-title, contents and a Lottie view in. The overridden
 * BaseDialog2 hooks split the setup: onShowContent starts the second player, hideShade prepares
 * the first player, refreshes the progress text and wires both buttons, and onRelease frees both
 * players. The progress field is shared by setProgress, the second player's info listener and the
 * focus handler, which together hold that player back until 100.
 */
package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads4.DownloadAskHelper
import app.download2.LiveactionPlayer
import app.strings.StringDecoder
import app.player.DefaultPlayer
import app.prefs.ProgressUtils.isTagLevelOne
import com.airbnb.lottie.LottieAnimationView
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrame
import com.google.gson.avo.ActionFrames
import java.util.ArrayList
import animation.AnimationUtils2
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase
import pribemex.dailyyoga.go.weightloss.loseweight.views.TeacherItemView.FramePlayer

/**
 * workoutId may be null; it is only used by the WorkoutCatalog checks that choose the first
 * player's frame paths.
 */
class ProgressDialog2(
    context: Context,
    private val workoutId: Long?
) : BaseDialog2(context) {

    /**
     * Main-looper handler assigned in init; it schedules the delayed Lottie start in contents(),
     * and dismiss() clears everything it holds.
     */
    private var handler: Handler

    /**
     * Receiver for button results; it may stay null, and then clicks only dismiss the dialog.
     */
    private var cb: DownloadAskHelper.DownloadAskListener? = null

    /**
     * Guards onComplete so repeated values of 100 run the completion animations once; show()
     * resets it for each showing.
     */
    private var completed = false

    /**
     * Last value given to setProgress; hideShade replays it, and the info listener and focus
     * handler compare it with 100.
     */
    private var progress = 0

    override fun onShowContent() {
        super.onShowContent()
        actionPlayView2.setAnimation(StringDecoder.decode("", ""))
        actionPlay()
    }

    /**
     * Runs two property animators on this view from src to dst together for start milliseconds,
     * with an accelerating curve and no delay, after centring the pivot. animEnd makes the view
     * VISIBLE when the animation starts if the value rises, and INVISIBLE when it ends if the
     * value falls.
     */
    fun View.alphaAnimate(src: Float, dst: Float, start: Long, duration: Long = 0L) {

        this.pivotX = this.width * 0.5f
        this.pivotY = this.height * 0.5f

        val animator = AnimatorSet()

        val alphaAnimator =
            ObjectAnimator.ofFloat(
                this,
                StringDecoder.decode("", ""),
                *floatArrayOf(
                    src,
                    dst
                )
            )

        val scaleAnimator =
            ObjectAnimator.ofFloat(
                this,
                StringDecoder.decode("", ""),
                *floatArrayOf(
                    src,
                    dst
                )
            )

        animator.duration = start

        animator.interpolator =
            AccelerateInterpolator()

        animator.playTogether(
            alphaAnimator,
            scaleAnimator
        )

        animator.addListener(
            animEnd(
                src,
                dst,
                this
            )
        )

        animator.startDelay = 0

        animator.start()
    }

    /**
     * Takes parentView's animated property from 0 to view's current height while taking view's
     * from 1 to 0, both over duration ms with AnimationUtils2's interpolator. When the set ends,
     * view becomes INVISIBLE and listener runs if one was given.
     */
    fun translateAnimate(
        view: View,
        parentView: ViewGroup,
        duration: Long = 300L,
        listener: (() -> Unit)? = null
    ) {

        val parentHeight =
            view.height.toFloat()

        val translateAnimator =
            AnimatorSet()

        val parentTranslation =
            ObjectAnimator.ofFloat(
                parentView,
                StringDecoder.decode("", ""),
                0f,
                parentHeight
            )

        parentTranslation.duration =
            duration

        parentTranslation.interpolator =
            AnimationUtils2.getInterpolator()

        val alphaAnimation =
            ObjectAnimator.ofFloat(
                view,
                StringDecoder.decode("", ""),
                1f,
                0f
            )

        alphaAnimation.duration =
            duration

        alphaAnimation.interpolator =
            AnimationUtils2.getInterpolator()

        translateAnimator.playTogether(
            parentTranslation,
            alphaAnimation
        )

        translateAnimator.addListener(
            animEndC(
                view,
                listener
            )
        )

        translateAnimator.start()

    }

    /**
     * At 100, the label and bar are left as they are and onComplete runs once per showing. Any
     * other value, including one above 100, goes to the label and bar: 42 shows "42% " followed by
     * the downloading string and sets the bar to 42.
     */
    fun setProgress(
        value: Int
    ) {

        progress = value

        if (value == 100) {

            if (!completed) {

                completed = true

                onComplete()
            }
        } else {

            percent.text =
                "${value}% " +
                        context.getString(
                            R.string.downloading
                        )

            progressBar.progress =
                value
        }
    }

    /**
     * Animates one property of this view from start to end after delay ms, linearly when slowMode
     * is set and with AnimationUtils2's curve otherwise. The listener gives the same visibility
     * rule as animEnd: title going from 1 to 0 ends INVISIBLE, and subTitle going from 0 to 1
     * becomes VISIBLE as it starts.
     */
    fun View.translateAnimator(
        start: Float,
        end: Float,
        duration: Long,
        slowMode: Boolean = false,
        delay: Long = 0L
    ) {

        val animator =
            ObjectAnimator.ofFloat(
                this,
                StringDecoder.decode("", ""),
                start,
                end
            )

        animator.duration =
            duration

        animator.interpolator =
            if (slowMode)
                LinearInterpolator()
            else
                AnimationUtils2.getInterpolator()

        animator.addListener(
            alphaAnimatorListener(
                start,
                end,
                this
            )
        )

        animator.startDelay =
            delay

        animator.start()
    }

    fun setDownloadAskListener(
        listener: DownloadAskHelper.DownloadAskListener?
    ) {
        cb = listener
    }

    /**
     * After the first player is set up, the stored progress is replayed so that a value pushed
     * earlier reaches the label and bar, or triggers completion if it was already 100.
     */
    override fun hideShade() {

        super.hideShade()

        actionFrame()

        setProgress(progress)

        desc.text =
            context.getString(
                R.string.tip_download
            ).toTitleCase()

        cancel.setOnClickListener {
            cancel(it)
        }

        confirm.setOnClickListener {
            confirm(it)
        }
    }

    /**
     * Clearing the handler first drops a pending Lottie start from contents(), so it cannot fire
     * after the dialog is gone.
     */
    override fun dismiss() {

        handler.removeCallbacksAndMessages(null)

        super.dismiss()
    }

    /**
     * Below 100, focus changes leave the second player alone while its info listener keeps it
     * paused; at 100 it resumes when focus is gained and pauses when focus is lost.
     */
    override fun onWindowFocusChanged(
        hasFocus: Boolean
    ) {

        super.onWindowFocusChanged(
            hasFocus
        )

        if (hasFocus) {

            if (progress == 100) {

                actionPlay2.resume()
            }

        } else {

            if (progress == 100) {

                actionPlay2.pause()
            }
        }
    }

    override fun onRelease() {
        actionPlayView.release()
        actionPlay2.release()
        super.onRelease()
    }

    override fun onClosed() {
        super.onClosed()
    }

    /**
     * Resetting completed lets a reshown dialog run the completion step again when progress hits
     * 100.
     */
    override fun show() {
        completed = false
        super.show()
    }

    override fun getLayoutId(): Int =
        R.layout.dialog_download_progress

    /**
     * Gives the first player an empty frame list whose man flag comes from isTagLevelOne, with one
     * of two decoded path pairs chosen by whether workoutId is neither type 653 nor in the teacher
     * list. autoPlay is false, so setting the frames does not start playback.
     */
    private fun actionFrame() {

        val player =
            DefaultPlayer(context)

        val frames =
            ActionFrames(ArrayList<ActionFrame>())

        frames.man = isTagLevelOne(context)

        actionPlayView.setPlayer(player)

        if (!WorkoutCatalog.isTypeId653(workoutId) &&
            !WorkoutCatalog.isInTeacherList(workoutId)
        ) {

            frames.womanPath =
                StringDecoder.decode("", "")

            frames.manPath =
                StringDecoder.decode("", "")

        } else {

            frames.womanPath =
                StringDecoder.decode("", "")

            frames.manPath =
                StringDecoder.decode("", "")
        }

        player.autoPlay = false

        player.setActionFrames(frames)
    }

    /**
     * FramePlayer needs the owner activity; with none, this step is skipped and the second player
     * gets no player.
     */
    private fun actionPlay() {

        val activity =
            ownerActivity

        if (activity != null) {

            val player =
                FramePlayer(activity)

            player.setSupported(
                ResourceGate.isSupportedOnDevice(context))

            actionPlay2.setPlayer(player)

            player.setPlayListener(
                object : LiveactionPlayer.PlayListener {

                    override fun onInfo(
                        what: Int,
                        mp: MediaPlayer,
                        extra: Int,
                        extra2: Int
                    ) {

                        super.onInfo(
                            what,
                            mp,
                            extra,
                            extra2
                        )

                        // Hold playback until progress reaches 100
                        if (progress < 100) {
                            // This keeps the second player still while progress is below 100;
                            // onComplete and the focus handler resume it once progress reaches
                            // 100.
                            player.pause()
                        }
                    }
                })

            player.playAsset(
                StringDecoder.decode("", ""),
                545,
                R.drawable.live_3d
            )
        }
    }

    private fun cancel(v: View) {

        cb?.onCanceled()

        dismiss()
    }

    /**
     * Reports retry if the result view is visible at click time and download otherwise, then
     * dismisses. After onComplete's animation ends, result is INVISIBLE, so a later click reports
     * onDownload.
     */
    private fun confirm(v: View) {

        if (result.visibility ==
            View.VISIBLE
        ) {

            cb?.onRetry()

        } else {

            cb?.onDownload()
        }

        dismiss()
    }

    /**
     * Releases and hides the first player, starts the out and in animations at once, and resumes
     * the second player that its info listener had paused.
     */
    private fun onComplete() {

        actionPlayView.pause()

        actionPlayView.release()

        actionPlayView.visibility =
            View.GONE

        result()

        contents()

        actionPlay2.resume()
    }

    /**
     * Sends cancel and panelLayout through translateAnimate over 400 ms, and drives title, tip and
     * the progress area from 1 to 0 in 120 ms and result in 400 ms. Each of these views except
     * panelLayout ends INVISIBLE.
     */
    private fun result() {

        translateAnimate(
            cancel,
            panelLayout,
            400,
            null
        )

        title.translateAnimator(
            1f,
            0f,
            120,
            false,
            0
        )

        tip.translateAnimator(
            1f,
            0f,
            120,
            false,
            0
        )

        progressArea.translateAnimator(
            1f,
            0f,
            120,
            false,
            0
        )

        result.translateAnimator(
            1f,
            0f,
            400,
            false,
            0
        )

        result.alphaAnimate(
            1f,
            0f,
            400,
            0
        )
    }

    /**
     * Mirrors result(): sub-title, contents and the Lottie view go from 0 to 1 and become VISIBLE
     * as their animators start. The sub-title takes 120 ms and the other two take 400 ms.
     */
    private fun contents() {

        subTitle.translateAnimator(
            0f,
            1f,
            120,
            false,
            0
        )

        contents.translateAnimator(
            0f,
            1f,
            400,
            false,
            0
        )

        contents.alphaAnimate(
            0f,
            1f,
            400,
            0
        )

        actionPlayView2.alphaAnimate(
            0f,
            1f,
            400,
            0
        )

        // Starts the Lottie animation 240 ms later, partway through its 400 ms reveal; dismiss()
        // cancels it if it has not run yet.
        handler.postDelayed({

            actionPlayView2.playAnimation()

        },240)
    }

    /**
     * Shows target when a rising animation (from < to) starts, and hides it as INVISIBLE, keeping
     * its layout space, when a falling one ends; equal values change nothing. A cancelled animator
     * still gets onAnimationEnd from the framework, so a cancelled fall also hides the view.
     */
    class animEnd(
        private val from: Float,
        private val to: Float,
        private val target: View
    ) : Animator.AnimatorListener {

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {

            if (from < to) {

                target.visibility =
                    View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {

            if (from > to) {

                target.visibility =
                    View.INVISIBLE
            }
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Same visibility rule as animEnd, used by translateAnimator.
     */
    class alphaAnimatorListener(
        private val from: Float,
        private val to: Float,
        private val target: View
    ) : Animator.AnimatorListener {

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {

            if (from < to) {

                target.visibility =
                    View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {

            if (from > to) {

                target.visibility =
                    View.INVISIBLE
            }
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Unlike the other listeners, this one hides target whenever the set ends, with no check of
     * direction, and then calls onEnd if one was given.
     */
    class animEndC(
        private val target: View,
        private val onEnd: (() -> Unit)?
    ) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {

            target.visibility =
                View.INVISIBLE

            onEnd?.invoke()
        }
    }

    /**
     * Each view is looked up on first read and the result is cached, so a read before the layout
     * from getLayoutId is set would cache null.
     */
    private val actionPlay2 by lazy { findActionPlay2() }
    private val actionPlayView2 by lazy { findActionPlayView2() }
    private val actionPlayView by lazy { findActionPlayView() }
    private val confirm by lazy { findConfirm() }
    private val percent by lazy { findPercent() }
    private val cancel by lazy { findCancel() }
    private val progressBar by lazy { findProgressBar() }
    private val desc by lazy { findDesc() }
    private val result by lazy { findResult() }
    private val contents by lazy { findContents() }
    private val tip by lazy { findTip() }
    private val title by lazy { findTitle() }
    private val subTitle by lazy { findSubTitle() }
    private val progressArea by lazy { findProgressArea() }

    private fun findActionPlay2() = findViewById<ActionPlayView>(R.id.action_play_view2)
    private fun findActionPlayView2() = findViewById<LottieAnimationView>(R.id.loading)
    private fun findConfirm() = findViewById<ConstraintLayout>(R.id.action_confirm)
    private fun findActionPlayView() = findViewById<ActionPlayView>(R.id.action_play_view)
    private fun findPercent() = findViewById<TextView>(R.id.percent)
    private fun findTip() = findViewById<TextView>(R.id.tip)
    private fun findTitle() = findViewById<TextView>(R.id.title)
    private fun findSubTitle() = findViewById<TextView>(R.id.sub_title)
    private fun findDesc() = findViewById<TextView>(R.id.desc)
    private fun findCancel() = findViewById<ConstraintLayout>(R.id.cancel)
    private fun findProgressBar() = findViewById<ProgressBar>(R.id.progress_bar)
    private fun findResult() = findViewById<ConstraintLayout>(R.id.result)
    private fun findContents() = findViewById<ConstraintLayout>(R.id.contents)
    private fun findProgressArea() = findViewById<TextView>(R.id.progress_area)

    init {

        handler =
            Handler(Looper.getMainLooper())

    }
}
