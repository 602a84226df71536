/*
 * Confirms a rename of a custom workout: it checks the typed name, closes the dialog, skips names
 * that match the current one, then stores the new name and refreshes the screen. onSafeClick hands
 * saveWorkoutName to LoadingDialogHelper.show, and saveWorkoutName posts refreshAfterSave back
 * with runOnUiThread. The workout data from getWorkoutData and the static
 * mClickWorkoutListFeedback flag are shared with CustomWorkoutDetailActivity.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.feedback2.ClickListener
import kotlin.jvm.internal.Ref
import loading.LoadingDialogHelper
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutRepository
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ToastHelper

internal class RenameWorkoutClickListener(
    private val nameInput: EditText,
    private val activity: CustomWorkoutDetailActivity,
    private val dialog: Ref.ObjectRef<AlertDialog?>,
    private val originalName: String
) : ClickListener() {
    override fun onSafeClick(view: View?) {
        val newName = nameInput.text.toString()
        // A blank or whitespace-only name such as "   " shows the toast and returns before
        // dismiss, so the dialog stays open.
        if (newName.trim().isEmpty()) {
            // empty-name message resource
            ToastHelper().show(activity, activity.getString(2131952422), Toast.LENGTH_SHORT)
            return
        }
        // Closing comes before the unchanged-name checks, so an unchanged name still closes the
        // dialog.
        dialog.element?.dismiss()
        // The match ignores case but not spaces: "Yoga" against "yoga" saves nothing, while "
        // Yoga" is treated as a new name.
        if (newName.equals(
                CustomWorkoutDetailActivity.getWorkoutData(activity)!!.sessionName,
                ignoreCase = true
            )
        ) {
            return
        }
        if (originalName.equals(newName, ignoreCase = true)) {
            return
        }
        LoadingDialogHelper.show { saveWorkoutName(activity, newName) }
    }

    private fun saveWorkoutName(activity: CustomWorkoutDetailActivity, name: String) {
        // If a workout with this name already exists, the save stops without any message.
        if (CustomWorkoutRepository.getInstance(activity).workoutDao().findByName(name) != null) {
            return
        }
        val workoutData = CustomWorkoutDetailActivity.getWorkoutData(activity) ?: return
        workoutData.sessionName = name
        workoutData.endTime = System.currentTimeMillis()
        CustomWorkoutRepository.getInstance(activity).workoutDao().updateLog(workoutData)
        CustomWorkoutDetailActivity.mClickWorkoutListFeedback = true
        activity.runOnUiThread { refreshAfterSave(activity) }
    }

    private fun refreshAfterSave(activity: CustomWorkoutDetailActivity) {
        CustomWorkoutDetailActivity.onNameChanged(activity)
        CustomWorkoutDetailActivity.setBusy(activity, true)
    }
}
