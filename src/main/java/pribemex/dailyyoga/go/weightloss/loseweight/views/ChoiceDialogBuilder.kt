package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Builds the settings' choice dialogs (a title and a single-choice list). */
class ChoiceDialogBuilder(context: Context) : AlertDialog.Builder(context)
