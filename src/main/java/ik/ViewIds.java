/*
 * Maps the names the page uses to view ids in one place, so the screen code reads them as
 * constants. Each id must exist in the layout the page inflates, or findViewById returns null for
 * it.
 */
package ik;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The views of the pay page (iap.PayActivity, layout activity_pay2), under the names it uses. */
public final class ViewIds {
    public static final int topLayout = R.id.pay_top_layout;
    public static final int bannerImage = R.id.pay_banner_image;
    public static final int shineImage = R.id.pay_shine_image;
    public static final int bannerTitle = R.id.pay_banner_title;
    public static final int topShadow = R.id.pay_top_shadow;
    public static final int closeButton = R.id.pay_close;
    public static final int leftSpace = R.id.pay_left_space;
    public static final int rightSpace = R.id.pay_right_space;
    public static final int contentGroup = R.id.pay_content_group;
    public static final int bottomFrame = R.id.pay_bottom_frame;
    public static final int bottomContent = R.id.pay_bottom_content;
    public static final int commentPager = R.id.pay_comment_pager;
    public static final int planLayout = R.id.pay_plan_layout;
    // The month and year cards: one view each, which the page names two ways.
    public static final int monthlyPlanLayout = R.id.pay_monthly;
    /**
     * Because the two names share one id, a layout that splits the card into an outer layout and
     * inner content needs both lines edited together.
     */
    public static final int monthlyContent = R.id.pay_monthly;
    public static final int yearlyPlanLayout = R.id.pay_yearly;
    /**
     * The same holds for the yearly card: both names find the one view.
     */
    public static final int yearlyContent = R.id.pay_yearly;
    public static final int monthlyTitle = R.id.pay_monthly_title;
    public static final int monthlyPrice = R.id.pay_monthly_price;
    public static final int monthlyUnit = R.id.pay_monthly_unit;
    public static final int yearlyTitle = R.id.pay_yearly_title;
    public static final int yearlyPrice = R.id.pay_yearly_price;
    public static final int yearlyUnit = R.id.pay_yearly_unit;
    public static final int freeTrialLabel = R.id.pay_free_trial;
    public static final int saveLabel = R.id.pay_save;
    public static final int trialTag = R.id.pay_trial_tag;
    public static final int planDescription = R.id.pay_plan_description;
    public static final int continueButton = R.id.pay_continue;
    public static final int rippleView = R.id.pay_ripple;
    public static final int planNote = R.id.pay_plan_note;
    public static final int restorePurchaseText = R.id.pay_restore;
}
