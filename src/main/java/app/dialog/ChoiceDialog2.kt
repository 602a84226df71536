/*
 * Builds a single-choice AlertDialog from nine string resources, converting between the 1-based
 * level and the list's 0-based index.
 */
package app.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import pribemex.dailyyoga.go.weightloss.loseweight.R

/**
 * The custom-workout level choice: the nine levels (1 to 9) under the names the level row shows;
 * picking one hands its number to the caller and closes the dialog.
 */
object ChoiceDialog2 {
    private val levelNames = intArrayOf(
        R.string.txt_level_1, R.string.text_level_light_workout, R.string.text_level_in_2,
        R.string.text_medium_intensity_workout, R.string.text_intensity_workout, R.string.text_pain,
        R.string.text_seasickness, R.string.text_stress, R.string.text_sleepless
    )

    @JvmStatic
    fun create(activity: Activity, level: Int, onChosen: (Int) -> Unit): AlertDialog {
        val names = levelNames.map { activity.getString(it) }.toTypedArray()
        // Level 1 checks row 0 and level 9 checks row 8; level 0 gives -1, which checks no row.
        // onChosen gets which + 1, so the third row reports level 3.
        return AlertDialog.Builder(activity)
            .setSingleChoiceItems(names, level - 1) { dialog, which ->
                onChosen(which + 1)
                // Dismisses only after the callback, so the caller handles the level while the
                // dialog still shows.
                dialog.dismiss()
            }
            .create()
    }
}
