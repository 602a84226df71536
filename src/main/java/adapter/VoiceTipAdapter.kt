/*
 * Binds VoiceItem rows for voice-tip choices: the row layout follows layout direction, and bind
 * turns the item's download state into a progress ring or an on, off or download icon, with no
 * dependence on user gender. Row and icon clicks go to the listener. A separate tip icon speaks a
 * fixed prompt through TtsManager.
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
import app.tts2.TtsManager
import binder.BaseItemBinder
import pribemex.dailyyoga.go.weightloss.loseweight.views.RoundProgressBar
import locale.LocaleUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.DownloadState
import pribemex.dailyyoga.go.weightloss.loseweight.data.VoiceItem

class VoiceTipAdapter(private val listener: ItemClickListener<VoiceItem>?) :
    BaseItemBinder<VoiceItem, VoiceTipAdapter.VoiceTipViewHolder>() {

    override fun onBindViewHolder(viewholder: VoiceTipViewHolder, voiceItem: VoiceItem) {
        viewholder.bind(voiceItem, listener)
    }

    /**
     * The layout is chosen once per holder from the app context. Both layouts need all three view
     * ids that VoiceTipViewHolder looks up.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VoiceTipViewHolder {
        val view: View
        if (LocaleUtils.isRtl(AppContext.getContext())) {
            view = inflater.inflate(R.layout.view_item_voice_tip_rtl, parent, false)
        } else {
            view = inflater.inflate(R.layout.view_item_voice_tip, parent, false)
        }
        return VoiceTipViewHolder(view)
    }

    class VoiceTipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.item_voice_img)
        /**
         * bind never hides or changes this view; it only sets its click handler.
         */
        private val tipImage: ImageView = view.findViewById(R.id.item_voice_tip_img)
        private val progressBar: RoundProgressBar = view.findViewById(R.id.item_voice_progress)

        fun bind(item: VoiceItem, listener: ItemClickListener<VoiceItem>?) {
            val context = itemView.context
            // Both visibilities are set in every branch so a recycled holder drops the previous
            // item's display. DOWNLOADING shows only the ring, with item.downloadProcess as its
            // progress.
            when (item.state) {
                DownloadState.SELECTED -> {
                    progressBar.visibility = View.INVISIBLE
                    image.visibility = View.VISIBLE
                    image.setImageResource(R.drawable.ic_voice_tip_on)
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
                    image.setImageResource(R.drawable.ic_voice_tip_off)
                }
                else -> {
                    progressBar.visibility = View.INVISIBLE
                    image.visibility = View.VISIBLE
                    image.setImageResource(R.drawable.ic_voice_tip_on)
                }
            }

            itemView.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View) {
                    listener?.onItemClick(item, adapterPosition)
                }
            })

            // Speaks the tip_play_voice string whatever the item is and whether or not a listener
            // is set. It uses the row's own context, captured at bind.
            tipImage.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View) {
                    TtsManager.getInstance(context).speakToTts(context, context.getString(R.string.tip_play_voice), true)
                }
            })
            // adapterPosition is read at click time, so it gives the holder's position then rather
            // than when it was bound.
            image.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View) {
                    listener?.onItemViewClick(item, adapterPosition, image)
                }
            })
        }
    }

}
