package pribemex.dailyyoga.go.weightloss.loseweight.base

import android.app.Dialog
import android.content.Context
import app.exercise.ui.SoundDialogBuilder

/**
 * Base of the app's plain dialogs: a [Dialog] in the given theme; subclasses set their content.
 */
open class BaseDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    Dialog(context, themeResId) {

    /** The alert builder its callers open their plain choice and message dialogs with. */
    class RestoreFailedDialog(context: Context) : SoundDialogBuilder(context)
}
