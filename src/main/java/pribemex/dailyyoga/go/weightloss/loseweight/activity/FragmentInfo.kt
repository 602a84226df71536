/*
 * Pairs a tag with the Fragment class that shows a page.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import androidx.fragment.app.Fragment

internal data class FragmentInfo(
    val tag: String,
    val clazz: Class<out Fragment>
)
