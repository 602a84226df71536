package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.content.Context
import android.text.format.DateFormat
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** What the water screen's drink tip shows: the time of the drink, and the cup once the goal was already reached. */
object FontLoader {
    @JvmStatic
    fun getDisplayText(context: Context): String = DateFormat.getTimeFormat(context).format(System.currentTimeMillis())

    @JvmStatic
    fun getGoalCupImage(context: Context): Int = R.drawable.water_lv5
}
