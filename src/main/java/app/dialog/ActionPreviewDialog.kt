package app.dialog

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads4.DownloadAskHelper
import app.player.DefaultPlayer
import app.prefs.ProgressUtils
import app.strings.StringDecoder
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrame
import com.google.gson.avo.ActionFrames
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog

class ActionPreviewDialog(
    context: Context,
    private val workoutId: Long?
) : BaseDialog2(context) {

    private var listener: DownloadAskHelper.DownloadAskListener? = null

    private val playView: ActionPlayView by lazy { findPlayView() }
    private val noButton: ConstraintLayout by lazy { findNoButton() }
    private val yesButton: ConstraintLayout by lazy { findYesButton() }

    private fun findPlayView() = findViewById<ActionPlayView>(R.id.play_view)
    private fun findNoButton() = findViewById<ConstraintLayout>(R.id.no_btn)
    private fun findYesButton() = findViewById<ConstraintLayout>(R.id.yes_btn)

    private fun initFrames() {
        val cfg = DefaultPlayer.Companion
        val player = DefaultPlayer(context)
        val frames = ActionFrames(ArrayList<ActionFrame>())
        frames.setMan(ProgressUtils.isTagLevelOne(context))
        playView.setPlayer(player)
        if (WorkoutCatalog.isTypeId653(workoutId) || WorkoutCatalog.isInTeacherList(workoutId)) {
            frames.setWomanPath(StringDecoder.decode("", ""))
            frames.setManPath(StringDecoder.decode("", ""))
        } else {
            frames.setWomanPath(StringDecoder.decode("", ""))
            frames.setManPath(StringDecoder.decode("", ""))
        }
        player.setPaused(false)
        player.setFrames(frames)
    }

    private fun onYesClick(view: View) {
        listener?.onSkip()
        dismiss()
    }

    private fun onNoClick(view: View) {
        listener?.onRetry()
        dismiss()
    }

    override fun release() {
        super.release()
    }

    fun hideYesButton() {
        try {
            if (isShowing) {
                yesButton.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setListener(downloadAskListener: DownloadAskHelper.DownloadAskListener?) {
        listener = downloadAskListener
    }

    override fun getLayoutId(): Int = R.layout.dialog5_action_sd

    override fun setupViews() {
        super.setupViews()
        initFrames()
        yesButton.setOnClickListener { yesListener -> onYesClick(yesListener) }
        noButton.setOnClickListener { noListener -> onNoClick(noListener) }
    }
}
