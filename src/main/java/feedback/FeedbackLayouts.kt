/*
 * Layout ids kept as plain vals. The screen has two layouts, standard and mirrored, and the reason
 * and image items each come in two variants.
 */
package feedback

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Layouts of the feedback screen and its choice dialog. */
object FeedbackLayouts {
    val DIALOG_SELECT = R.layout.fb_dialog_select
    val item_reason = R.layout.fb_item_reason
    val item_reason_single = R.layout.fb_item_reason_single
    val item_image = R.layout.fb_item_image
    val item_image_same_size = R.layout.fb_item_image_same_size
    val standard = R.layout.fb_activity_feedback
    val mirrored = R.layout.fb_activity_feedback_mirrored
}
