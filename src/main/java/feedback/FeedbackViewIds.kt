/*
 * View ids kept as plain vals, each the R.id with the fb_ prefix, so renaming a view id in the
 * layouts means changing it here too. Java reads them through INSTANCE getters.
 */
package feedback

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** View ids of the feedback screen and its choice dialog. */
object FeedbackViewIds {
    val POSITIVE = R.id.fb_positive
    val NEGATIVE = R.id.fb_negative
    val DISMISS = R.id.fb_dismiss
    val NEUTRAL = R.id.fb_neutral
    val DIVIDER = R.id.fb_neutral_divider
    val select_tv = R.id.fb_select_tv
    val unselect_tv = R.id.fb_unselect_tv
    val card_view = R.id.fb_card_view
    val photo_iv = R.id.fb_photo_iv
    val remove_iv = R.id.fb_remove_iv
    val root = R.id.fb_root
    val back = R.id.fb_back
    val promptText = R.id.fb_prompt_text
    val reasonList = R.id.fb_reason_list
    val inputReason = R.id.fb_input_reason
    val imageList = R.id.fb_image_list
    val requirementHint = R.id.fb_requirement_hint
    val submit = R.id.fb_submit
}
