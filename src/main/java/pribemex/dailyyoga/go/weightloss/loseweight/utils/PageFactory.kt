/*
 * Always returns a new ImagePlayer for the context; the workout id is ignored, including when it
 * is null.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import app.player.BasePlayer
import app.player.ImagePlayer

/**
 * Makes the player an exercise view plays a workout's actions with. The frame-by-frame image
 * player is the one the app has, whichever workout asks.
 */
object PageFactory {

    @JvmStatic
    fun createPage(context: Context, workoutId: Long?): BasePlayer = ImagePlayer(context)
}
