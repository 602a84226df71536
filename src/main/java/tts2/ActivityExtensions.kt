/*
 * Suppresses the animation of the activity's next transition.
 */
package tts2

import android.app.Activity

fun Activity.disableTransition() {
    overridePendingTransition(0, 0)
}
