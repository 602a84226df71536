package refresh

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager

/** After a screen is rebuilt, puts the look of the stored gender in force again. */
object StateRefresher {
    fun refresh(context: Context) {
        ThemeManager.getInstance(context).refreshTheme(context)
    }
}
