package pribemex.dailyyoga.go.weightloss.loseweight.base

import android.app.Dialog
import android.content.Context

/**
 * Base of the app's plain dialogs: a [Dialog] in the given theme; subclasses set their content.
 */
open class BaseDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    Dialog(context, themeResId)
