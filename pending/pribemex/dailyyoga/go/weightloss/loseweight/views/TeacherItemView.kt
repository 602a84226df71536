package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrame
import com.google.gson.avo.ActionFrames
import app.download2.DownloadParam
import app.download2.LiveactionPlayer
import locale.LocaleUtils
import app.player.DefaultPlayer
import app.strings.StringDecoder
import app.prefs.ProgressUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.data.TeacherBean
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog

class TeacherItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val coachIv by lazy { findViewById<ImageView>(R.id.coach_iv) }
    private val coachTv by lazy { findViewById<TextView>(R.id.coach_tv) }
    private val actionPlayView by lazy { findViewById<ActionPlayView>(R.id.action_play_view) }
    private val ivSelected by lazy { findViewById<ImageView>(R.id.iv_selected) }

    var mActivity: Activity? = null
    var mType: Int = 0
    init {

        inflate(
            context,
            if (LocaleUtils.isRtl(context)) R.layout.teacher_item_ltr else R.layout.teacher_item,
            this
        )

    }

    fun setActivity(activity: FragmentActivity?) {
        mActivity = activity
    }

    fun bind(teacherBean: TeacherBean, day: Long) {
        mType = teacherBean.type
        if (teacherBean.type == 1) {
            coachIv.setImageResource(R.drawable.ic_coach_ai)

            val activity = mActivity
            if (activity != null) {
                val player = FramePlayer(activity)
                player.overrideFlag = ResourceGate.isSupportedOnDevice(context)
                actionPlayView.setPlayer(player)
                player.play(
                    StringDecoder.decode("",
                        ""
                    ), 545, R.drawable.bg_coach_ai_cover
                )
            }
        } else {
            coachIv.setImageResource(
                WorkoutCatalog.getIconRes(day)
            )
            val player = DefaultPlayer(context)
            val frames = ActionFrames(ArrayList<ActionFrame>())
            frames.setMan(ProgressUtils.isTagLevelOne(context))
            actionPlayView.setPlayer(player)
            if (!WorkoutCatalog.isAltEntry(day) &&
                !WorkoutCatalog.isBlank(day)
            ) {
                frames.womanPath = StringDecoder.decode(
                    "",
                    ""
                )
                frames.manPath = StringDecoder.decode(
                    "",
                    ""
                )
            } else {
                frames.womanPath = StringDecoder.decode(
                    "",
                    ""
                )
                frames.manPath = StringDecoder.decode(
                    "",
                    ""
                )
            }
            player.overrideFlag = false
            player.play(frames)
        }

        if (LocaleUtils.isRtl(context) && teacherBean.type == 1) {
            coachTv.gravity = Gravity.END
        }

        coachTv.text = teacherBean.teacherName
        updateSelectedState(teacherBean.status)

    }

    fun updateSelectedState(status: Int) {
        if (status == 1) {
            setBackgroundResource(R.drawable.progress_day_bg_current)
            ivSelected.setImageResource(R.drawable.ic_select_uu_teacher)
            ivSelected.visibility = View.VISIBLE
        } else {
            setBackgroundResource(R.drawable.progress_day_bg_unplay)
            ivSelected.visibility = View.GONE
        }
    }

    fun releasePlayer() {
        actionPlayView?.release()
        mActivity = null
    }

    internal class FramePlayer(context: Context) :
        LiveactionPlayer(context) {
        override val decodeConfig: DownloadParam
            get() = ResourceGate.defaultConfig

        override fun play(frames: ActionFrames?) {
            play(frames, R.color.primary)
        }
    }
}
