/*
 * Serves as a no-argument callback that, when invoked, sends a pro user past the intro to the next
 * page and shows the pro dialog to anyone else.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

class IntroStartAction(private val activity: LWActionIntroActivityB) : () -> Unit {
    fun toggleIntroFlow() {
        if (LWActionIntroActivityB.isProUserOf(activity)) {
            // The intro is recorded and the plan load call returns before the next page opens.
            LWActionIntroActivityB.recordIntroShown(activity)
            LWActionIntroActivityB.loadPlan(activity)
            LWActionIntroActivityB.openNextPage(activity)
        } else {
            LWActionIntroActivityB.showProDialog(activity, false)
        }
    }

    override fun invoke() {
        toggleIntroFlow()
    }
}
