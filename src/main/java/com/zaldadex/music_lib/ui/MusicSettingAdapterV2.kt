/*
 * Binds each music track to a row whose marks follow the track's status. A track not yet on the
 * device shows the download mark, and a downloading track shows its percent. A downloaded track
 * shows the check only when it is the selected music. A status outside these three hides every
 * mark.
 */
package com.zaldadex.music_lib.ui

import android.view.View
import app.util3.MusicConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.music_lib.model.MusicData
import pribemex.dailyyoga.go.weightloss.loseweight.R

/**
 * Rows of the music tracks: the name, a download mark while the track is not on the device, its
 * progress while downloading, and a check on the chosen track once it is on the device.
 */
class MusicSettingAdapterV2(data: MutableList<MusicData>) : BaseQuickAdapter<MusicData, BaseViewHolder>(R.layout.item_music_setting, data) {
    override fun convert(helper: BaseViewHolder, item: MusicData) {
        helper.setText(R.id.music_item_name, item.name)
        // The percent text is set on every bind, even though the view is only shown while
        // downloading; for example, a downloadProgress of 40 shows "40%".
        helper.setText(R.id.music_item_progress, "${item.downloadProgress}%")
        show(helper, R.id.music_item_progress, item.status == MusicData.STATUS_DOWNLOADING)
        show(helper, R.id.music_item_download, item.status == MusicData.STATUS_NOT_EXIST)
        // Kotlin == compares with equals, so the check appears only for a downloaded track whose
        // music equals MusicConfig.selectedMusic.
        show(helper, R.id.music_item_selected, item.status == MusicData.STATUS_DOWNLOAD_COMPLETE && item.music == MusicConfig.selectedMusic)
    }

    private fun show(helper: BaseViewHolder, id: Int, visible: Boolean) {
        // GONE, not INVISIBLE, so hidden marks take no space in the row; every mark is set on each
        // bind because rows are recycled.
        helper.getView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
