package pribemex.dailyyoga.go.weightloss.loseweight.utils

import workout.progress.ActionSession
import android.content.Context
import android.widget.ImageView
import app.prefs.ThemeResources
import app.dislike.DislikeRecorder
import effects.ClickEffect
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikePref

class LikeDislikeHelper {
    fun onLikeClicked(
        context: Context?,
        session: ActionSession?,
        dislikeView: ImageView?,
        likeView: ImageView?
    ) {
        if (session != null && dislikeView != null && likeView != null) {
            ClickEffect.play(likeView)
            if (likeView.isSelected) {
                likeView.isSelected = false
                DislikeRecorder.recordDislike(
                    session.workout.workoutId,
                    session.currentExerciseVo.id,
                    2
                )
            } else {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                likeView.isSelected = true
                dislikeView.isSelected = false
                DislikeRecorder.recordDislike(
                    session.workout.workoutId,
                    session.currentExerciseVo.id,
                    1
                )
            }
        }
    }

    fun onDislikeClicked(
        context: Context?,
        session: ActionSession?,
        dislikeView: ImageView?,
        likeView: ImageView?
    ) {
        if (session != null && dislikeView != null && likeView != null) {
            ClickEffect.play(dislikeView)
            if (dislikeView.isSelected) {
                dislikeView.isSelected = false
                DislikeRecorder.recordDislike(
                    session.workout.workoutId,
                    session.currentExerciseVo.id,
                    2
                )
            } else {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                likeView.isSelected = false
                dislikeView.isSelected = true
                DislikeRecorder.recordDislike(
                    session.workout.workoutId,
                    session.currentExerciseVo.id,
                    0
                )
            }
        }
    }

    fun refreshLikeState(
        session: ActionSession?,
        dislikeView: ImageView?,
        likeView: ImageView?
    ) {
        if (session != null && dislikeView != null && likeView != null) {
            val dislike = DislikePref.dislikes.firstOrNull {
                it.workoutId == session.workout.workoutId && it.exerciseId == session.currentExerciseVo.id
            }
            // 1 = liked, 0 = disliked, 2 or no record = neither
            when (dislike?.type) {
                1 -> {
                    likeView.isSelected = true
                    dislikeView.isSelected = false
                }
                0 -> {
                    likeView.isSelected = false
                    dislikeView.isSelected = true
                }
                2, null -> {
                    likeView.isSelected = false
                    dislikeView.isSelected = false
                }
            }
            val themeResources = ThemeResources
            likeView.setImageResource(themeResources.likeIcon())
            dislikeView.setImageResource(themeResources.dislikeIcon())
        }
    }
}
