/*
 * Binds each music app to a row that shows its name and icon.
 */
package com.zaldadex.music_lib.ui

import android.widget.ImageView
import app.music.MusicAppV2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Rows of the music apps: icon and name. */
class MusicAdapterV2(data: List<MusicAppV2>) : BaseQuickAdapter<MusicAppV2, BaseViewHolder>(R.layout.item_music_app, data) {
    override fun convert(helper: BaseViewHolder, item: MusicAppV2) {
        helper.setText(R.id.music_app_name, item.name)
        // item.icon is used as a drawable resource id, so it has to name an existing drawable, or
        // the lookup throws.
        helper.getView<ImageView>(R.id.music_app_icon).setImageResource(item.icon)
    }
}
