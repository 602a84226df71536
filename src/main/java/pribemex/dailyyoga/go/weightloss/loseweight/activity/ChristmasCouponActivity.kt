package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import app.paymonth.BillingHelper
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.PayBaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils

class ChristmasCouponActivity : PayBaseActivity() {

    companion object

    private lateinit var titleText: TextView
    private lateinit var subtitleText: TextView
    private lateinit var closeButton: TextView
    private lateinit var anchorSpace: Space
    private lateinit var couponImage: ImageView
    private lateinit var bottomView: View

    private fun scheduleCouponResize() {
        anchorSpace.post {
            resizeCouponImage()
        }
    }

    override fun getClickViewId(): Int {
        return R.id.tv_close
    }

    override fun getPageTag2(): String {
        return StringDecoder.decode("", "")
    }

    override fun initViews() {
        super.initViews()
        titleText = findViewById(R.id.iv_close)
        subtitleText = findViewById(R.id.tv_top_bg)
        closeButton = findViewById(R.id.tv_close)
        anchorSpace = findViewById(R.id.space)
        couponImage = findViewById(R.id.pic)
        bottomView = findViewById(R.id.bottom_layout)
    }

    override fun getStatusBarMode() = EdgeToEdgeUtils.DEFAULT_INSETS_TYPE

    override fun getLayoutId() = R.layout.activity_christmas_coupon

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initData() {
        super.initData()
        scheduleCouponResize()
        titleText.text = getString(R.string.christams, 
            BillingHelper.getYearAdPrice(this)
        )
        subtitleText.text = getString(R.string.claim_now, 
            BillingHelper.getYearlyHasFree()
        ).lowercase()
    }

    override fun initListeners() {
        EdgeToEdgeUtils.applyInsetsPaddingListener(bottomView, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE)
    }

    // Widens the coupon image from the space height, keeping the 666:480 artwork ratio.
    private fun resizeCouponImage() {
        val anchorHeight = anchorSpace.height

        if (anchorHeight > 300f) {
            val heightGap = anchorHeight / 4
            val targetHeight = anchorHeight + heightGap
            val targetWidth = targetHeight * 666 / 480

            couponImage.layoutParams.width = targetWidth
            couponImage.translationY = heightGap / 2f
            couponImage.requestLayout()

        } else {
            val heightGap = anchorHeight / 3
            val targetHeight = anchorHeight + heightGap
            val targetWidth = targetHeight * 666 / 480

            couponImage.layoutParams.width = targetWidth
            couponImage.translationY = heightGap / 2f
            couponImage.requestLayout()
        }
    }
}
