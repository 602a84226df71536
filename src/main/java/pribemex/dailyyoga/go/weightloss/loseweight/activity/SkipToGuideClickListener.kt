/*
 * Opens the guide screen when clicked, applies the given pending transition and finishes this
 * activity so it leaves the back stack.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

internal class SkipToGuideClickListener(
      private val owner: WelcomeJoinActivity,
      private val activity: WelcomeJoinActivity,
) : android.view.View.OnClickListener {
  override fun onClick(view: android.view.View?) {
    NewGuideActivity.start(owner)
    activity.overridePendingTransition(2130772034, 2130772036)
    activity.finish()
  }
}
