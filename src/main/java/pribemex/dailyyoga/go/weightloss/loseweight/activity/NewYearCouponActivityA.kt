/*
 * Shows a full-screen New Year coupon purchase page that other screens open through the companion
 * launch method, which packs plan, source, exercise and run-people values into intent extras.
 * After initViews binds the views, adjustLayout is posted so it runs once the root has a measured
 * height, and it picks one of three banner layouts depending on how much vertical room is left.
 * initData fills the gradient title, the weekly price and a struck-through yearly price from
 * BillingHelper. Between onResume and onDestroy a CouponCountdownManager observer drives the
 * countdown text and, when the countdown ends, calls navigateAfterPay(true).
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.paymonth.BillingHelper
import app.prefs.CouponPrefs
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.PayBaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.iap.CouponCountdownManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyGradient

/**
 * Fills in the PayBaseActivity hooks with this page's layout, button id, page names, view setup,
 * data and insets.
 */
class NewYearCouponActivityA : PayBaseActivity() {

    companion object Launcher {
            /**
             * Builds a plain explicit intent with no flags, so the page opens on top of the
             * caller's task; optional arguments left null are still written as extras.
             */
            fun launch(
                context: Activity,           // 调用者上下文

                source: String,               //   来源标识

                planId: Long? = null,           //   planId（可选）

                exerciseIds: String? = null,    //   exerciseIds（可选）

                runPeople: Int? = null
            ) {

                val intent=  Intent(context,NewYearCouponActivityA::class.java)
                // Extra keys are decoded at runtime, so the reading side has to decode the same
                // key strings to get the values back.
                intent.putExtra(StringDecoder.decode("AW8Iayd1Oklk", "WMvzHNGb"),planId)
                intent.putExtra(StringDecoder.decode("BG84clpl", "zKp6UpE1"),source)
                intent.putExtra(StringDecoder.decode("VG8McjhlIG8GclNl", "BMtNaVbj"),exerciseIds)
                intent.putExtra(StringDecoder.decode("GHAobm15RWU=", "2LJJYrRD"),runPeople)
                context.startActivity(intent)
            }

    }
    /**
     * All of these views are assigned in initViews; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var titleText: TextView
    private lateinit var subtitleText: TextView
    private lateinit var descriptionText: TextView
    private lateinit var originalPriceText: TextView
    private lateinit var countdownText: TextView
    private lateinit var bannerImage: ImageView
    private lateinit var footerView: View
    private lateinit var footnoteText: TextView
    private lateinit var spacerTop: Space
    private lateinit var spacerMiddle: Space
    private lateinit var spacerBottom: Space
    private lateinit var overlayView: View
    private lateinit var badgeOne: ImageView
    private lateinit var badgeTwo: ImageView
    private lateinit var badgeThree: ImageView
    override fun getLayoutId(): Int {

        return   R.layout.activity_layout_new_year_coupon_tags3

    }
    override fun getClickViewId(): Int {
        return R.id.tv_btn

    }

    override fun getPageName(): String {
        // The page name and tag are decoded at runtime rather than stored as readable literals.
        return StringDecoder.decode("OWU6WVxhR0MudTRvDEEydF92M3R5", "zLKjTry1")
    }

    override fun getPageTag2(): String {
        return StringDecoder.decode("AGUGXyBlCnJf", "v7nqYkd8")
    }

    override fun initViews() {
        super.initViews()
        rootLayout = findViewById(R.id.sl_pay_coupon)
        titleText = findViewById(R.id. main_tv_title)
        subtitleText = findViewById(R.id. tv_last_paid)
        descriptionText = findViewById(R.id.tv_des)
        originalPriceText =   findViewById(R.id.tv_old_price)
        countdownText = findViewById(R.id.pay_time)
        bannerImage = findViewById(R.id.iv_bg)
        footerView =  findViewById(R.id.bottom_view)
        footnoteText = findViewById(R.id.tv_no_sub)
        spacerTop = findViewById(R.id.flexibleSpace)
        spacerMiddle = findViewById(R.id.flexibleSpaceMiddle1)
        spacerBottom = findViewById(R.id.flexibleSpaceBottom)
        overlayView = findViewById(R.id.sl_overlay)
        badgeOne = findViewById(R.id.iv_bg1)
        badgeTwo = findViewById(R.id.iv_bg2)
        badgeThree = findViewById(R.id.iv_bg3)
        // Posting defers adjustLayout until after the first layout pass, when rootLayout.height
        // holds a measured value instead of 0.
        rootLayout.post {
            adjustLayout()
        }

    }

    override fun getStatusBarMode(): Int {
        return  EdgeToEdgeUtils.NAVIGATION_BARS_TYPE
    }
    /**
     * Tries three variants in order: the tall first banner, then the 440/375 banner with
     * repositioned spacers, then the coupon header with badges, a capped title and a capped
     * subtitle.
     */
    private fun adjustLayout(){

        rootLayout.visibility = View.VISIBLE
        val totalHeight = rootLayout.height
        // The first banner height is screen width times 114/75, e.g. a 750 px wide screen gives 1140
        // px; only when this plus the text block fits in the root height is it kept.
        val bannerHeight = ScreenUtils.getScreenWidth(this) * 114/75f
        // The text block is a 24dp gap plus one line each of description, old price and footnote.
        val totalText = resources.getDimension(R.dimen.dp_24) + descriptionText.lineHeight +
                        originalPriceText.lineHeight + footnoteText.lineHeight
        // A negative value means the banner and text together are taller than the root, so a
        // shorter variant is needed.
        val spaceRemain = totalHeight - bannerHeight - totalText
        val bannerParams = bannerImage.layoutParams as ConstraintLayout.LayoutParams
        val footerParams = footerView.layoutParams as ConstraintLayout.LayoutParams

            if (spaceRemain >= 0) {
                bannerParams.height = bannerHeight.toInt()

 }else{
                // With a 750 px wide screen this gives 880 px, shorter than the first variant's
                // 1140 px.
                val bannerHeight = ScreenUtils.getScreenWidth(this) * 440/375f
                val spaceRemain2 = totalHeight - bannerHeight - totalText
                bannerImage.setImageResource(R.drawable.bg_new_year_discount4)

                 val spacerMiddleParams = spacerMiddle.layoutParams as ConstraintLayout.LayoutParams
                // The spacers are placed by circular constraints, so changing their circleAngle to
                // 196 and 244 degrees moves them around their anchor for both the second and third
                // variants.
                spacerMiddleParams.circleAngle =  196F
                 val spacerBottomParams = spacerBottom.layoutParams as ConstraintLayout.LayoutParams
                spacerBottomParams.circleAngle =  244F


                if (spaceRemain2>=0){
                    bannerParams.height = bannerHeight.toInt()
                }else{
                    // In this variant the banner height keeps its layout-defined value, because
                    // bannerParams.height is never set here.
                    bannerImage.setImageResource(R.drawable.bg_coupon_head)
                    badgeOne.visibility = View.VISIBLE
                    badgeTwo.visibility = View.VISIBLE
                    badgeThree.visibility = View.VISIBLE
                    // 底部视图高度改为文字区域的总高度
                    footerParams.height = totalText.toInt()
                    // top is the height above the text block; for a 1200 px root and a 200 px text
                    // block it is 1000, giving a title cap of 130 px and a subtitle cap of 160 px.
                    val top = totalHeight-totalText
                    // 标题高度不超过剩余高度的 13%，并重设其约束
                    val titleParams = titleText.layoutParams as ConstraintLayout.LayoutParams
                    // The title loses its top-to-bottom and bottom-to-top links and is pinned by
                    // its top to flexibleSpaceMiddle1 with no margin.
                    titleParams.topToBottom= ConstraintLayout.LayoutParams.UNSET
                    if (titleText.lineHeight>top *0.13){
                        titleParams.height = (top *0.13).toInt()
                    }
                    titleParams.bottomToTop= ConstraintLayout.LayoutParams.UNSET
                    titleParams.topToTop= R.id.flexibleSpaceMiddle1
                    titleParams.topMargin= 0
                    titleText.layoutParams= titleParams

                    // 副标题高度不超过剩余高度的 16%
                    var subtitleParams = subtitleText.layoutParams as ConstraintLayout.LayoutParams
                     if (subtitleText.lineHeight>top *0.16){
                        subtitleParams.height =   (top *0.16).toInt()
                     }
                    // Dropping the bottom-to-bottom link lets the capped height take effect
                    // without the subtitle being stretched toward its old anchor.
                    subtitleParams.bottomToBottom= ConstraintLayout.LayoutParams.UNSET
                    subtitleText.layoutParams= subtitleParams

                }
                // The spacer params are set here, after the inner branch, so the new angles apply
                // whether the second or the third variant is chosen.
                spacerMiddle.layoutParams = spacerMiddleParams
                spacerBottom.layoutParams = spacerBottomParams

            }
        // Reassigning the params makes the views pick up the height changes made above.
        bannerImage.layoutParams = bannerParams
        footerView.layoutParams = footerParams
    }

    override fun initData() {
        super.initData()
        val colors = intArrayOf(
            Color.parseColor(StringDecoder.decode("FEY_MQgzRjdF", "uIRS3xHj")),
            Color.parseColor(StringDecoder.decode("FEY_RH82SzY4", "lO5nCmPv"))
        )
        // Both titles share the same two colours, with the gradient stops at 40% and 70% of the
        // text.
        val positions = floatArrayOf(0.4f, 0.7f)
        titleText.applyGradient(colors, positions)
        subtitleText.applyGradient(colors, positions)
        subtitleText.text = getString(R.string.txt_coupon_new_year_subtitle2, StringDecoder.decode("ATIl", "T5mc0WJo"))
        // The description is formatted with the coupon weekly price from BillingHelper.
        descriptionText.text = getString(R.string.txt_coupon_new_year_desc1, BillingHelper.getCouponWeekAdPrice(this))

        // The struck-out part is formatted from a string resource referenced by its raw numeric
        // id, filled with the value from getYearlyHasFree.
        val strikePrice = getString(2131952634, BillingHelper.getYearlyHasFree())
        val priceDescription =getString(R.string.txt_discount_before2, BillingHelper.getYearAdPrice(this), strikePrice)
        val priceSpannable = SpannableString(priceDescription)
        // This substring is the same text as strikePrice, so the span range is that of its first
        // occurrence; for "$59.99 $119.98" with strikePrice "$119.98" the range is 7 to 14.
        val priceTextToStrike = priceDescription.substring(
            priceDescription.indexOf(strikePrice),
            strikePrice.length+priceDescription.indexOf(strikePrice)
        )
        val priceRange = priceDescription.indexOf(priceTextToStrike) to
                priceDescription.indexOf(priceTextToStrike) + priceTextToStrike.length

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from being struck through.
        priceSpannable.setSpan(
            StrikethroughSpan(),
            priceRange.first,
            priceRange.second,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        originalPriceText.text = priceSpannable
    }

    override fun onResume() {
        super.onResume()

        // The full-page-shown flag is written each time the page comes to the foreground.
        CouponPrefs.setLastNewYearFullPageShown(this, true)

        CouponCountdownManager.obtain(this).addObserver(countdownListener)
    }

    override fun initListeners() {
        EdgeToEdgeUtils.applyInsets(overlayView, EdgeToEdgeUtils.DEFAULT_INSETS_TYPE)
    }
    override fun onDestroy() {
        super.onDestroy()
        // The observer is removed only when the activity is destroyed, so ticks keep updating the
        // text while the page is in the background.
        CouponCountdownManager.obtain(this).removeObserver(countdownListener)
    }

    /**
     * Created during construction, so it already exists by the time onResume registers it.
     */
    private val countdownListener = object : CouponCountdownManager.Observer {
        override fun onTick(m: String, s: String, ms: String) {
            // The hours part is always "00"; only minutes and seconds come from the manager and ms
            // is not shown.
            countdownText.text = "00:$m:$s"
        }

        override fun onFinish() {
            // On expiry the decoded final text is shown, and then navigateAfterPay(true) is
            // called.
            countdownText.text = StringDecoder.decode("BzBDMHs6QzA=", "ch5GKQKe")
            navigateAfterPay(true)
        }
    }
}
