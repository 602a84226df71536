/*
 * Shows a cover image over a bundled welcome video, hides it once the first frame renders, and
 * calls clickNext on the host WelcomeAnimationActivity when playback completes. parseArguments
 * looks up the views, and loadData, when the host is valid, runs adjustVideoLayout and sets the
 * title. adjustVideoLayout posts to the top container so its size is known, picks how to anchor
 * the video, then installs the prepared, info and completion listeners and sets the URI. onPause
 * saves the playback position for onResume to seek back to, and isHostInvalid guards the
 * listeners.
 */
package app.settings

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads3.ForegroundActivityTracker
import base2.BaseFragment
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.WelcomeAnimationActivity

class WelcomeVideoFragment2 : BaseFragment() {

    private var activity: Activity? = null
    private var videoView: VideoView? = null
    private var coverImage: ImageView? = null
    private var titleView: TextView? = null
    private var finished: Boolean = false

    private var savedPosition: Int? = null

    override fun getLayoutId(): Int = R.layout.activity_welcome_video_fragment


    override fun parseArguments() {

        videoView = view?.findViewById<VideoView?>(R.id.video_view)
        coverImage = view?.findViewById<ImageView?>(R.id.cover_image)
        titleView = view?.findViewById<TextView?>(R.id.title_view)
    }

    override fun loadData() {
        if(!isHostInvalid()){
            adjustVideoLayout()
            titleView?.text = getString(R.string.know_better_video, StringDecoder.decode("CDBHMA==", "rq9wRIcM"))
        }

    }

    override fun onResume() {
        super.onResume()
        coverImage?.visibility = View.VISIBLE
        videoView?.start()

        // Restores the position saved in onPause; it stays null on the first resume, so playback starts
        // from zero.
        savedPosition?.let {
            videoView?.seekTo(it)
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending callback and message on the tracker's
     * shared mainHandler.
     */
    override fun onDestroy() {
        super.onDestroy()
        savedPosition = null
        ForegroundActivityTracker.instance.mainHandler.removeCallbacksAndMessages(null)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as? Activity
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    /**
     * Pausing before reading currentPosition makes the saved value match the point where playback
     * stopped.
     */
    override fun onPause() {
        super.onPause()
        videoView?.pause()
        savedPosition = videoView?.currentPosition
    }

    /**
     * Everything runs inside the post so the container's width and height are measured; listener
     * setup and setVideoURI also wait until then.
     */
    private fun adjustVideoLayout() {
        val topContainer = findCachedViewById(R.id.top_container)


        topContainer.post {
            val containerWidth = topContainer.width
            val containerHeight = topContainer.height

            // Height the video would need at the container's width, using a 265:187 ratio.
            // Example: width 1080 gives about 1530.5, so a 1600 px container takes the first
            // branch and a 1400 px one takes the second.
            val videoTotalHeight = containerWidth * 265f / 187

            // Anchor the video to one edge of the container depending on which side is the limiting one
            val params = videoView?.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            if (containerHeight > videoTotalHeight) {

                params.l = R.id.top_container
                params.i = ConstraintLayout.LayoutParams.UNSET
            } else {

                params.i = R.id.top_container
                params.l = ConstraintLayout.LayoutParams.UNSET
            }

            // The prepared listener starts playback, and its info listener hides the cover only
            // when the first video frame renders.
            videoView?.setOnPreparedListener { mp ->
                mp?.setOnInfoListener { _, what, _ ->
                    if (isHostInvalid()) return@setOnInfoListener false // ✅ 防止 Fragment 已销毁
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoView?.post {
                            coverImage?.visibility = View.GONE
                        }
                        return@setOnInfoListener true
                    }
                    false
                }

                videoView?.start()
            }


            val context = context
            val videoUri = Uri.parse("android.resource://${context?.packageName}/${R.raw.welcome_video}")

            videoView?.setVideoURI(videoUri)

            // The finished flag makes clickNext happen at most once; the activity checked here is
            // the private field set in onAttach.
            videoView?.setOnCompletionListener { mp ->
                if (isHostInvalid()) return@setOnCompletionListener // ✅ 防止 Fragment 已销毁
                if (!finished) {
                    finished = true
                    if (activity is WelcomeAnimationActivity) {
                        (activity as WelcomeAnimationActivity).clickNext()
                    }
                }
            }
        }
    }

    /**
     * True when detached, being removed, not added, or when the activity is null, finishing or
     * destroyed.
     */
    fun isHostInvalid(): Boolean {
        return isDetached || isRemoving || !isAdded || getActivity()?.let { it.isFinishing || it.isDestroyed } ?: true
    }

    companion object {
        val TAG: String = StringDecoder.decode("IGUhY1ZtUFQpciFlJHIwZ1tlNHQ=", "sorKR6NI")

    }


}
