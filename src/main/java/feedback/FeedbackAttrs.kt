/*
 * These are plain vals, so Java reads them through getters on INSTANCE, such as
 * getFb_backgroundColor().
 */
package feedback

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Colour attributes the feedback themes set. */
object FeedbackAttrs {
    val fb_backgroundColor = R.attr.fb_backgroundColor
    val fb_accentColor = R.attr.fb_accentColor
    val fb_navigationBarColor = R.attr.fb_navigationBarColor
}
