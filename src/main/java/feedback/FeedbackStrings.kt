/*
 * String resource ids kept as plain vals and read from Java through INSTANCE getters; the names
 * mix camelCase with the resources' own prefixed form.
 */
package feedback

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Strings of the feedback screens and mail. */
object FeedbackStrings {
    val deviceInfo = R.string.fb_device_info
    val emailTitle = R.string.fb_email_title
    val noEmailApp = R.string.fb_no_email_app
    val fb_please_tell_more = R.string.fb_please_tell_more
    val fb_tell_us_your_problem = R.string.fb_tell_us_your_problem
    val imageTooLarge = R.string.fb_image_too_large
}
