/*
 * Fills a caller-supplied shared reference with a description built from a loaded workout log,
 * using the application context.
 */
package app.healthconnect

import kotlin.jvm.internal.Ref

import anim.WorkoutLog
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutHelper
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutManager
import core.AppContext

class SelectionCallback(private val description: Ref.ObjectRef<String>) :
    CustomWorkoutManager.WorkoutLoadListener {

    override fun onWorkoutLoaded(log: WorkoutLog?) {
        // A null log returns early and keeps the earlier description.
        if (log == null) return

        description.element =
            CustomWorkoutHelper.getDescription(AppContext.getContext(), log)
    }
}
