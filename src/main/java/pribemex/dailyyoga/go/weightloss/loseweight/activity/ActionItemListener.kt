/*
 * Accepts clicks and long clicks on action list items and ignores both.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import app.view2.ItemClickListener
import com.google.gson.avo.ActionListVo

class ActionItemListener : ItemClickListener<ActionListVo> {
    override fun onItemLongClick(actionListVo: ActionListVo, position: Int) {
    }

    override fun onItemClick(actionListVo: ActionListVo, position: Int, view: View) {
    }
}
