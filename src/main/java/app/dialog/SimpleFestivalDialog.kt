/*
 * A concrete dialog that only supplies its layout, while its view hooks do nothing. The defaults
 * of -1 and an empty placement leave out the per-festival analytics in FestivalDialog.
 */
package app.dialog

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.R

class SimpleFestivalDialog(context: Context, listener: Listener?, productId: String,
                                placementValue: String = "",
                                festivalId: Long = -1L,
                                level:Int = -1) : FestivalDialog(context, listener, productId, placementValue, festivalId, level) {
    override fun setupViews() {
    }

    override fun onInitData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_festival_normal_layout
    }
}
