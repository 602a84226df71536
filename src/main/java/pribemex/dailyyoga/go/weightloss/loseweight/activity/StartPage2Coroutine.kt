/*
 * Waits delayTime, fades page 2's layout out over 280 ms, then starts the final page when the fade
 * ends.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import kotlinx.coroutines.delay

suspend fun WelcomeJoinActivity.startPage2(delayTime: Long) {
  delay(delayTime)
  fadeOutView(page2Layout, 280L) {
    onPage2FadeOutDone()
  }
}

private fun WelcomeJoinActivity.onPage2FadeOutDone() {
  startFinal()
}
