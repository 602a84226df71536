/*
 * Coupon card that inflates layout_iap_coupon into itself, collects eleven text views, and shows
 * or hides four of them depending on the enabled attribute and the current locale. Its countdown
 * listener is added to CouponCountdownManager once the view finishes inflating. There are no
 * attach or detach hooks here, so the listener stays subscribed until the owner calls release.
 * release also clears pending handler messages.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R

class IapCouponView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    internal var observer: IapCouponObserver? = null

    private var titleView: AppCompatTextView? = null
    internal var discountView: AppCompatTextView? = null

    internal var priceView: AppCompatTextView? = null
    internal var originalPriceView: AppCompatTextView? = null

    private var subtitleView: AppCompatTextView? = null

    private var buttonView: AppCompatTextView? = null

    private var priceTagView: AppCompatTextView? = null
    private var englishOnlyViewA: AppCompatTextView? = null
    private var englishOnlyViewB: AppCompatTextView? = null
    private var englishOnlyViewC: AppCompatTextView? = null
    private var englishOnlyViewD: AppCompatTextView? = null

    private val messageCode = 111
    private var enabled: Boolean = true
    private val handler: Handler = Handler(Looper.getMainLooper()) {
        if (it.what == messageCode) {
        }
        return@Handler false
    }
    /**
     * One instance per view, so release removes exactly what registerListener added.
     */
    private val billingListener: IapCouponCountdownListener = IapCouponCountdownListener(this)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_iap_coupon, this)
        readAttributes(context, attrs, 0)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById(R.id.iap_coupon_title)
        priceView = findViewById(R.id.iap_coupon_price)
        originalPriceView = findViewById(R.id.iap_coupon_original_price)
        discountView = findViewById(R.id.iap_coupon_discount)
        subtitleView = findViewById(R.id.iap_coupon_subtitle)
        buttonView = findViewById(R.id.iap_coupon_positive)
        priceTagView = findViewById(R.id.iap_coupon_price_tag)
        englishOnlyViewA = findViewById(R.id.iap_coupon_eng_a)
        englishOnlyViewB = findViewById(R.id.iap_coupon_eng_b)
        englishOnlyViewC = findViewById(R.id.iap_coupon_eng_c)
        englishOnlyViewD = findViewById(R.id.iap_coupon_eng_d)
        // These views are shown only when enabled and the current locale matches
        if (enabled &&
            MultiLanguageUtil.currentLocale.language == StringDecoder.decode("Em4=", "Y3ymXkRA")
        ) {
            // Each view is checked on its own, so if a layout lacks any of these ids, the others
            // are still toggled.
            if (englishOnlyViewA != null) {
                englishOnlyViewA?.visibility = VISIBLE
            }
            if (englishOnlyViewB != null) {
                englishOnlyViewB?.visibility = VISIBLE
            }
            if (englishOnlyViewC != null) {
                englishOnlyViewC?.visibility = VISIBLE
            }
            if (englishOnlyViewD != null) {
                englishOnlyViewD?.visibility = VISIBLE
            }
        } else {
            // GONE rather than INVISIBLE, so hidden views take no space in the constraint layout.
            if (englishOnlyViewA != null) {
                englishOnlyViewA?.visibility = GONE
            }
            if (englishOnlyViewB != null) {
                englishOnlyViewB?.visibility = GONE
            }
            if (englishOnlyViewC != null) {
                englishOnlyViewC?.visibility = GONE
            }
            if (englishOnlyViewD != null) {
                englishOnlyViewD?.visibility = GONE
            }
        }

        // onFinishInflate runs only when this view is inflated from XML, so a view built in code
        // never subscribes here.
        registerListener()
    }

    fun release() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        // This must be the manager used in registerListener, because ConfigCouponCountdownManager
        // is a separate one.
        CouponCountdownManager.obtain(context).removeObserver(billingListener)
    }

    fun setObserver(observer: IapCouponObserver?) {
        this.observer = observer
    }

    private fun registerListener() {
        CouponCountdownManager.obtain(context).addObserver(billingListener)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Reads index 0 of the HomeCouponView styleable, defaulting to true. It runs from init, so
        // enabled is set before onFinishInflate checks it.
        val array = context.obtainStyledAttributes(attrs, R.styleable.HomeCouponView, defStyle, 0)
        enabled = array.getBoolean(0, true)
    }

    interface IapCouponObserver {
        fun onAction()
    }
}
