/*
 * Waits delayTime, then fades page 1's layout out over 280 ms and starts page 2 when the fade
 * ends.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import kotlinx.coroutines.delay

suspend fun WelcomeJoinActivity.schedulePage1FadeOut(delayTime: Long) {
  delay(delayTime)
  fadeOutView(page1Layout, 280L) {
    onPage1FadeOutDone()
  }
}

private fun WelcomeJoinActivity.onPage1FadeOutDone() {
  startPage2()
}
