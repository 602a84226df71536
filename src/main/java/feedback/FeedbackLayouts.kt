package feedback

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Layouts of the feedback screen and its choice dialog. */
object FeedbackLayouts {
    val DIALOG_SELECT = R.layout.fb_dialog_select
}
