package feedback

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** View ids of the feedback screen and its choice dialog. */
object FeedbackViewIds {
    val POSITIVE = R.id.fb_positive
    val NEGATIVE = R.id.fb_negative
    val DISMISS = R.id.fb_dismiss
    val NEUTRAL = R.id.fb_neutral
    val DIVIDER = R.id.fb_neutral_divider
}
