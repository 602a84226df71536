/*
 * Gives each view of the four coupon layouts a field named by layout number and then by the view's
 * role. Every field simply holds the matching R.id value.
 */
package common;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Views of the coupon screen (activity_coupon), under the names CouponActivity uses. */
public final class ViewIds {
    /**
     * Layouts one and three have a countdown and an image, where layouts two and four have a
     * content view and a limited-offer view instead.
     */
    public static final int couponOneContainer = R.id.coupon_one_container;
    public static final int couponOneClose = R.id.coupon_one_close;
    public static final int couponOneCountdown = R.id.coupon_one_countdown;
    public static final int couponOneImage = R.id.coupon_one_image;
    /**
     * Layout one lists its buy button before the price texts, unlike the others; field order has
     * no effect on any id.
     */
    public static final int couponOneBuy = R.id.coupon_one_buy;
    public static final int couponOneOnly = R.id.coupon_one_only;
    public static final int couponOnePrice = R.id.coupon_one_price;
    public static final int couponOnePerWeek = R.id.coupon_one_per_week;
    public static final int couponOneYearlyPrice = R.id.coupon_one_yearly_price;
    public static final int couponOneOriginalPrice = R.id.coupon_one_original_price;
    public static final int couponOneAnimFirst = R.id.coupon_one_anim_first;
    public static final int couponOneAnimSecond = R.id.coupon_one_anim_second;
    /**
     * Layout two shares with the others the close and buy buttons, the five price texts and two
     * animation views.
     */
    public static final int couponTwoContainer = R.id.coupon_two_container;
    public static final int couponTwoClose = R.id.coupon_two_close;
    public static final int couponTwoContent = R.id.coupon_two_content;
    public static final int couponTwoLimitedOffer = R.id.coupon_two_limited_offer;
    public static final int couponTwoOnly = R.id.coupon_two_only;
    public static final int couponTwoPrice = R.id.coupon_two_price;
    public static final int couponTwoPerWeek = R.id.coupon_two_per_week;
    public static final int couponTwoYearlyPrice = R.id.coupon_two_yearly_price;
    public static final int couponTwoOriginalPrice = R.id.coupon_two_original_price;
    public static final int couponTwoBuy = R.id.coupon_two_buy;
    public static final int couponTwoAnimFirst = R.id.coupon_two_anim_first;
    public static final int couponTwoAnimSecond = R.id.coupon_two_anim_second;
    /**
     * Layout three repeats layout one's set: countdown and image, then the price texts and buy.
     */
    public static final int couponThreeContainer = R.id.coupon_three_container;
    public static final int couponThreeClose = R.id.coupon_three_close;
    public static final int couponThreeCountdown = R.id.coupon_three_countdown;
    public static final int couponThreeImage = R.id.coupon_three_image;
    public static final int couponThreeOnly = R.id.coupon_three_only;
    public static final int couponThreePrice = R.id.coupon_three_price;
    public static final int couponThreePerWeek = R.id.coupon_three_per_week;
    public static final int couponThreeYearlyPrice = R.id.coupon_three_yearly_price;
    public static final int couponThreeOriginalPrice = R.id.coupon_three_original_price;
    public static final int couponThreeBuy = R.id.coupon_three_buy;
    public static final int couponThreeAnimFirst = R.id.coupon_three_anim_first;
    public static final int couponThreeAnimSecond = R.id.coupon_three_anim_second;
    /**
     * Layout four repeats layout two's set: content and limited-offer in place of countdown and
     * image.
     */
    public static final int couponFourContainer = R.id.coupon_four_container;
    public static final int couponFourClose = R.id.coupon_four_close;
    public static final int couponFourContent = R.id.coupon_four_content;
    public static final int couponFourLimitedOffer = R.id.coupon_four_limited_offer;
    public static final int couponFourOnly = R.id.coupon_four_only;
    public static final int couponFourPrice = R.id.coupon_four_price;
    public static final int couponFourPerWeek = R.id.coupon_four_per_week;
    public static final int couponFourYearlyPrice = R.id.coupon_four_yearly_price;
    public static final int couponFourOriginalPrice = R.id.coupon_four_original_price;
    public static final int couponFourBuy = R.id.coupon_four_buy;
    public static final int couponFourAnimFirst = R.id.coupon_four_anim_first;
    public static final int couponFourAnimSecond = R.id.coupon_four_anim_second;
}
