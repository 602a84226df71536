/*
 * Compact coupon card that inflates layout_iap_coupon_v2 into itself and collects its price,
 * original price and discount views. Like HomeCouponView, it adds one IapCouponV2CountdownListener
 * to ConfigCouponCountdownManager after inflation and on each attach, and removes it on detach. It
 * applies no screen-size text scaling and no locale-dependent visibility.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import pribemex.dailyyoga.go.weightloss.loseweight.R

class IapCouponViewV2(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    internal var observer: IapCouponV2Observer? = null

    internal var discountView: AppCompatTextView? = null

    private val messageCode = 111
    private var enabled: Boolean = true
    private val handler: Handler = Handler(Looper.getMainLooper()) {
        if (it.what == messageCode) {
        }
        return@Handler false
    }
    /**
     * Held in a field so the instance removed on detach is the one that was added.
     */
    private val billingListener: IapCouponV2CountdownListener = IapCouponV2CountdownListener(this)
    internal var priceView: AppCompatTextView? = null
    internal var originalPriceView: AppCompatTextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_iap_coupon_v2, this)
        readAttributes(context, attrs, 0)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        priceView = findViewById(R.id.iap_coupon_price)
        originalPriceView = findViewById(R.id.iap_coupon_original_price)
        discountView = findViewById(R.id.iap_coupon_discount)
        // Called after the three views are looked up; the listener leaves the manager while the
        // view is off the window.
        registerListener()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attach also registers, so the listener comes back after a detach and reattach;
        // onFinishInflate alone would not add it again.
        registerListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ConfigCouponCountdownManager.obtain(context).removeObserver(billingListener)
    }

    fun setObserver(observer: IapCouponV2Observer?) {
        this.observer = observer
    }

    private fun registerListener() {
        ConfigCouponCountdownManager.obtain(context).addObserver(billingListener)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Shares the HomeCouponView styleable and index 0 with the other coupon views, defaulting
        // to true.
        val array = context.obtainStyledAttributes(attrs, R.styleable.HomeCouponView, defStyle, 0)
        enabled = array.getBoolean(0, true)
    }

    interface IapCouponV2Observer {
        fun onAction()
    }
}
