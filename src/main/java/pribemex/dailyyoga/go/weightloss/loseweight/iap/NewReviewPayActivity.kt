/*
 * Gives PayBaseActivity its layout, the id of the buy view and an empty page tag, while the
 * purchase flow itself runs in the base class. start launches the page through the given context.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.content.Context
import android.content.Intent
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.PayBaseActivity

/**
 * The pay page shown instead of the full ones while the app is in review (audit) mode: the plain
 * pay page of [PayBaseActivity] (buy, restore, close) with no offers around it.
 */
class NewReviewPayActivity : PayBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_review_pay

    override fun getClickViewId(): Int = R.id.review_pay_buy

    override fun getPageTag2(): String = ""

    companion object {
        fun start(context: Context, entryType: Int, productId: Long?) {
            context.startActivity(Intent(context, NewReviewPayActivity::class.java))
        }
    }
}
