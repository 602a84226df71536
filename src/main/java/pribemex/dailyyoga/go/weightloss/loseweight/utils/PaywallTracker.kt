/*
 * Sends one pay event through AnalyzeUtils, and only the variant decides the event's name.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

/** Logs that an unlock card (variant B or A) showed for an item, with where the user came from. */
object PaywallTracker {
    /**
     * JvmOverloads gives Java callers a version without meditation, which this body does not read.
     */
    @JvmStatic
    @JvmOverloads
    fun setupPayView(
        activity: Activity,
        variantB: Boolean,
        id: Long,
        source: String?,
        payType: Int,
        freeTrial: Boolean,
        meditation: MeditationData? = null
    ) {
        AnalyzeUtils.logPayEvent(activity, id, if (variantB) "pay_card_b_show" else "pay_card_a_show", payType, source, freeTrial)
    }
}
