/*
 * Gives the water plan code the raw resource id of the reminder sound.
 */
package waterplan

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The drink reminder's sound. */
object SoundIds {
    val reminderSound = R.raw.drink_reminder
}
