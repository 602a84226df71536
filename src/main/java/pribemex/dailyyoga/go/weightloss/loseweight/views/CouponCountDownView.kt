/*
 * Shows a coupon countdown as four value boxes and three labels, styled from XML attributes, and
 * ties itself to a countdown manager obtained from the context. The constructor inflates the
 * layout, builds a CouponCountDownBinder around this view and reads the attributes.
 * onFinishInflate then looks up the child text views, styles them and registers the binder. A type
 * of 2 selects LongCouponCountdownManager and any other value selects CouponCountdownManager.
 * unregisterListener removes the binder from the manager picked by the same test, so countDownType
 * must not change between registration and removal.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.iap.LongCouponCountdownManager
import pribemex.dailyyoga.go.weightloss.loseweight.iap.CouponCountdownManager
import app.strings.ResourceIds

class CouponCountDownView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private var firstBox: AppCompatTextView? = null
    internal var secondBox: AppCompatTextView? = null
    internal var thirdBox: AppCompatTextView? = null
    internal var fourthBox: AppCompatTextView? = null
    private var firstLabel: AppCompatTextView? = null
    private var secondLabel: AppCompatTextView? = null
    private var thirdLabel: AppCompatTextView? = null
    private var boxBackgroundRes = R.drawable.bg_count_down_label
    private var labelTextColor = Color.WHITE
    private var boxTextColor = Color.WHITE
    private var countDownType = 1
    /**
     * Created once in init, so the very same instance is passed to both addObserver and
     * removeObserver.
     */
    private val countDownListener: CouponCountDownBinder
    internal var observer: CountDownObserver? = null

    interface CountDownObserver {
        fun onCountdownFinished()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_coupon_countdown, this)
        countDownListener = CouponCountDownBinder(this)
        // The values stored here are applied only later in onFinishInflate, once the child views
        // have been looked up.
        readAttributes(context, attrs, -1)
    }

    private fun registerListener() {
        when (countDownType) {
            2 -> {
                LongCouponCountdownManager.obtain(context).addObserver(countDownListener)
            }

            else -> {
                CouponCountdownManager.obtain(context).addObserver(countDownListener)
            }
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // The indices below are positions in ResourceIds.couponCountDownViewAttrs: 0 is the type,
        // 1 the label color, 2 the box background and 3 the box text color. Any attribute left
        // unset falls back to the same default as its field.
        val attr =
            context.obtainStyledAttributes(attrs, ResourceIds.couponCountDownViewAttrs, defStyle, 0)
        boxBackgroundRes =
            attr.getResourceId(2, R.drawable.bg_count_down_label)
        labelTextColor = attr.getColor(1, Color.WHITE)
        boxTextColor = attr.getColor(3, Color.WHITE)
        countDownType = attr.getInt(0, 1)
        attr.recycle()
    }

    fun unregisterListener() {
        when (countDownType) {
            2 -> {
                LongCouponCountdownManager.obtain(context).removeObserver(countDownListener)
            }

            else -> {
                CouponCountdownManager.obtain(context).removeObserver(countDownListener)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        firstBox = findViewById(R.id.first_text_view)
        secondBox = findViewById(R.id.second_text_view)
        thirdBox = findViewById(R.id.third_text_view)
        fourthBox = findViewById(R.id.fourth_text_view)
        firstLabel = findViewById(R.id.first_label_text_view)
        secondLabel = findViewById(R.id.second_label_text_view)
        thirdLabel = findViewById(R.id.third_label_text_view)
        // The boxes get the background and the box color, while the three labels get only the
        // label color, since there is no fourth label.
        firstBox?.setBackgroundResource(boxBackgroundRes)
        secondBox?.setBackgroundResource(boxBackgroundRes)
        thirdBox?.setBackgroundResource(boxBackgroundRes)
        fourthBox?.setBackgroundResource(boxBackgroundRes)
        firstLabel?.setTextColor(labelTextColor)
        secondLabel?.setTextColor(labelTextColor)
        thirdLabel?.setTextColor(labelTextColor)
        firstBox?.setTextColor(boxTextColor)
        secondBox?.setTextColor(boxTextColor)
        thirdBox?.setTextColor(boxTextColor)
        fourthBox?.setTextColor(boxTextColor)
        // Registration happens only here, and onFinishInflate runs after XML inflation, so a view
        // built purely in code never attaches to a manager.
        registerListener()
    }

    fun setObserver(observer: CountDownObserver?) {
        this.observer = observer
    }

    companion object {

    }
}
