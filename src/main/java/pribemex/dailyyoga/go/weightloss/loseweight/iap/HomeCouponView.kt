/*
 * Compound coupon card that inflates layout_home_coupon into itself, collects five text views, and
 * on large screens gives all of them one shared text size. A single HomeCouponCountdownListener
 * built around this view is added to ConfigCouponCountdownManager after inflation and on every
 * attach. It is removed on detach, so the manager holds it only while the view is on a window. An
 * action observer can be stored through setObserver, and nothing in this class calls it.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.prefs.ScreenUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R

/**
 * Compound view that inflates its own layout and, once inflated, subscribes its countdown listener
 * to BillingHolder while it is on a window.
 */
class HomeCouponView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    internal var observer: HomeCouponObserver? = null

    internal var discountView: AppCompatTextView? = null

    internal var priceView: AppCompatTextView? = null
    internal var originalPriceView: AppCompatTextView? = null

    private var subtitleView: AppCompatTextView? = null

    private var buttonView: AppCompatTextView? = null

    private val messageCode = 111
    private var enabled: Boolean = true
    /**
     * The callback compares the message code but acts on nothing and returns false, so the Handler
     * goes on to its own handleMessage.
     */
    private val handler: Handler = Handler(Looper.getMainLooper()) {
        if (it.what == messageCode) {
        }
        return@Handler false
    }
    /**
     * Created once per view, so the same instance is passed to addObserver and removeObserver.
     */
    private val billingListener: HomeCouponCountdownListener =
        HomeCouponCountdownListener(this)

    init {
        // Inflating with this as root adds the layout's children directly to this
        // ConstraintLayout. It runs in the constructor, before onFinishInflate looks those
        // children up.
        LayoutInflater.from(context).inflate(R.layout.layout_home_coupon, this)
        readAttributes(context, attrs, 0)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        priceView = findViewById(R.id.iap_coupon_price)
        originalPriceView = findViewById(R.id.iap_coupon_original_price)
        discountView = findViewById(R.id.iap_coupon_discount)
        subtitleView = findViewById(R.id.iap_coupon_positive)
        buttonView = findViewById(R.id.iap_coupon_price_tag)
        // getDimension returns pixels already scaled for density, hence COMPLEX_UNIT_PX, which
        // applies the value without scaling it again.
        if (ScreenUtils.isLargeScreen(context)) {
            val titleTextSize = resources.getDimension(R.dimen.d28dp)
            priceView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                titleTextSize
            )

            originalPriceView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                titleTextSize
            )
            discountView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                titleTextSize
            )
            subtitleView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                titleTextSize
            )
            buttonView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                titleTextSize
            )
        }
        registerListener()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Uses the same context-based manager lookup as registerListener, so the remove targets
        // the manager the listener was added to.
        ConfigCouponCountdownManager.obtain(context).removeObserver(billingListener)
    }

    fun setObserver(observer: HomeCouponObserver?) {
        this.observer = observer
    }

    private fun registerListener() {
        ConfigCouponCountdownManager.obtain(context).addObserver(billingListener)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.HomeCouponView, defStyle, 0)
        // Index 0 of the HomeCouponView styleable, true when the attribute is absent.
        enabled = array.getBoolean(0, true)
    }

    interface HomeCouponObserver {
        fun onAction()
    }
}
