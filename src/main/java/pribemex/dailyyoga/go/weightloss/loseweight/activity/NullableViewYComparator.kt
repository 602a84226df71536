/*
 * Orders nullable text views by y position; compareValues puts a null first.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.widget.TextView

internal class NullableViewYComparator : Comparator<TextView?> {
  override fun compare(a: TextView?, b: TextView?): Int =
      compareValues(a?.y, b?.y)
}
