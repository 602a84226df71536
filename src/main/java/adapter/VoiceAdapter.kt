/*
 * Binds VoiceItem rows into a list: onCreateViewHolder inflates a left-to-right or right-to-left
 * row, and onBindViewHolder hands each item and the shared nullable listener to
 * VoiceViewHolder.bind. bind turns the item's download state into either a progress ring or an
 * icon, choosing male or female artwork from the stored user gender. It then wires row and icon
 * clicks back to the listener.
 */
package adapter

import core.AppContext
import listener.ItemClickListener
import app.feedback2.ClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import pribemex.dailyyoga.go.weightloss.loseweight.views.RoundProgressBar
import locale.LocaleUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.DownloadState
import pribemex.dailyyoga.go.weightloss.loseweight.data.VoiceItem

/**
 * The listener may be null; clicks then do nothing, because every callback goes through a safe
 * call.
 */
class VoiceAdapter(private val listener: ItemClickListener<VoiceItem>?) :
    BaseItemBinder<VoiceItem, VoiceAdapter.VoiceViewHolder>() {

    override fun onBindViewHolder(viewholder: VoiceViewHolder, voiceItem: VoiceItem) {
        viewholder.bind(voiceItem, listener)
    }

    /**
     * Layout direction is read from the app context once per holder, so a holder keeps the layout
     * it was created with. Both layouts must contain item_voice_img and item_voice_progress, or
     * the holder's non-null fields fail when it is constructed.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VoiceViewHolder {
        val view: View
        if (LocaleUtils.isRtl(AppContext.getContext())) {
            view = inflater.inflate(R.layout.view_item_voice_rtl, parent, false)
        } else {
            view = inflater.inflate(R.layout.view_item_voice, parent, false)
        }
        return VoiceViewHolder(view)
    }

    class VoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.item_voice_img)
        private val progressBar: RoundProgressBar = view.findViewById(R.id.item_voice_progress)

        /**
         * Every branch sets both visibilities because holders are recycled and would otherwise
         * keep the previous item's display. Example: a holder last bound to DOWNLOADING is rebound
         * to DOWNLOADED, so the ring is hidden and the off icon is shown.
         */
        fun bind(item: VoiceItem, listener: ItemClickListener<VoiceItem>?) {
            val context = itemView.context
            when (item.state) {
                DownloadState.SELECTED -> {
                    progressBar.visibility = View.INVISIBLE
                    image.visibility = View.VISIBLE
                    // A gender value of 1 selects the male icons; any other value selects the
                    // female ones.
                    if (AppPrefs.getUserGender(context) == 1) {
                        image.setImageResource(R.drawable.ic_voice_sound_male_on)
                    } else {
                        image.setImageResource(R.drawable.ic_voice_sound_female_on)
                    }
                }
                DownloadState.DOWNLOADING -> {
                    progressBar.visibility = View.VISIBLE
                    image.visibility = View.INVISIBLE
                    progressBar.progress = item.downloadProcess
                }
                DownloadState.NOT_DOWNLOADED -> {
                    progressBar.visibility = View.INVISIBLE
                    image.visibility = View.VISIBLE
                    image.setImageResource(R.drawable.ic_voice_download)
                }
                DownloadState.DOWNLOADED -> {
                    progressBar.visibility = View.INVISIBLE
                    image.visibility = View.VISIBLE
                    if (AppPrefs.getUserGender(context) == 1) {
                        image.setImageResource(R.drawable.ic_voice_sound_male_off)
                    } else {
                        image.setImageResource(R.drawable.ic_voice_sound_female_off)
                    }
                }
                else -> {
                    progressBar.visibility = View.INVISIBLE
                    image.visibility = View.VISIBLE
                    if (AppPrefs.getUserGender(context) == 1) {
                        image.setImageResource(R.drawable.ic_voice_sound_male_on)
                    } else {
                        image.setImageResource(R.drawable.ic_voice_sound_female_on)
                    }
                }
            }

            // Listeners are replaced on each bind, so they always refer to the item bound last.
            // adapterPosition is read when the click happens, not at bind time.
            itemView.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View) {
                    listener?.onItemClick(item, adapterPosition)
                }
            })

            image.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View) {
                    listener?.onItemViewClick(item, adapterPosition, image)
                }
            })
        }
    }

}
