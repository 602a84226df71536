package pribemex.dailyyoga.go.weightloss.loseweight.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.R

internal class LanguageAdapter(list: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_language,
    list
) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        if (item == null) {
            return
        }
        holder.setText(R.id.tv_language, item)
        if (MultiLanguageUtil.selectedIndex == holder.getLayoutPosition()) {
            holder.setChecked(R.id.cb_is_select, true)
        } else {
            holder.setChecked(R.id.cb_is_select, false)
        }
    }
}
