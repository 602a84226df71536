/*
 * Orders text views by current y position, smallest first, so the fade-in runs from the top down.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.widget.TextView

internal class ViewYComparator : Comparator<TextView> {
  override fun compare(a: TextView, b: TextView): Int = compareValues(a.y, b.y)
}
