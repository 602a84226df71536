/*
 * Starts the promo fragment's intro sequence, then flags the activity's fragment as shown and
 * reveals its coupon container.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.view.View
import androidx.fragment.app.Fragment
import app.paymonth.PromoFragment

internal fun runConsiderAnim(fragment: Fragment, activity: PayActivityB) {
    (fragment as PromoFragment).startIntroSequence()
    PayActivityB.setFragmentShown(activity, true)
    PayActivityB.getCouponContainer(activity).visibility = View.VISIBLE
}
