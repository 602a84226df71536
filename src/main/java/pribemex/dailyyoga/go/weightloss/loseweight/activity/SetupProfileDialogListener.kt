/*
 * When an animation finishes, vibrates, opens the profile setup screen with the value 12, and
 * closes the plan chooser.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import anim.AnimUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper

internal class SetupProfileDialogListener(
    private val activity: NewPlanChooseActivityV2
) : AnimUtils.FinishCallback {
    override fun onFinished() {
        // Skips all three steps if the activity is already finishing or destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            VibrateHelper.vibrate(activity)
            NewSetupProfileActivityV2.start(activity, 12)
            activity.finish()
        }
    }
}
