/*
 * Each getInstance call makes a new helper holding the application context; its only answer is
 * whether CountDownManager reports running.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context

/**
 * Whether a workout screen shows its premium offer on its own pay page: while a coupon offer
 * counts down (CountDownManager), as the course and custom workout screens do.
 */
class PaywallHelper private constructor(private val context: Context) {

    fun isLocalUnlockEnabled(): Boolean = CountDownManager.getInstance(context).isRunning()

    companion object {
        // Storing applicationContext keeps the helper from holding on to an activity.
        fun getInstance(context: Context): PaywallHelper = PaywallHelper(context.applicationContext)
    }
}
