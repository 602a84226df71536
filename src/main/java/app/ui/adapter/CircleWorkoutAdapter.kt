/*
 * Binds VoiceItem rows for a RecyclerView through BaseItemBinder. onCreateViewHolder inflates a
 * list or a horizontal layout depending on LocaleUtils.useListLayout, and onBindViewHolder hands
 * each item to the holder's bind. bind maps the item's DownloadState onto the badge image and the
 * round progress ring. It also shows a frame animation while the item is playing, mirrors text
 * gravity for right-to-left languages and wires three click targets to the optional listener. Each
 * visibility that bind controls is set in every branch, so a recycled holder does not keep the
 * previous item's hint, badge or ring.
 */
package app.ui.adapter

import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.settings2.PlayerSettings
import app.strings.StringDecoder
import binder.BaseItemBinder
import pribemex.dailyyoga.go.weightloss.loseweight.views.RoundProgressBar
import pribemex.dailyyoga.go.weightloss.loseweight.R
import core.AppContext
import listener.ItemClickListener
import locale.LocaleUtils
import pribemex.dailyyoga.go.weightloss.loseweight.data.DownloadState
import pribemex.dailyyoga.go.weightloss.loseweight.data.VoiceItem

/**
 * clickListener may be null, in which case every click handler here does nothing.
 */
class CircleWorkoutAdapter(private val clickListener: ItemClickListener<VoiceItem>?) :
    BaseItemBinder<VoiceItem, CircleWorkoutAdapter.CircleWorkoutViewHolder>() {

    /**
     * Views are looked up once when the holder is built; actionImage and playImage are public and
     * are passed to onItemViewClick so the listener can tell which view was tapped.
     */
    class CircleWorkoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbImage: ImageView = itemView.findViewById(R.id.thumb_image)
        val actionImage: ImageView = itemView.findViewById(R.id.action_image)
        private val nameText: TextView = itemView.findViewById(R.id.name_text)
        val playImage: ImageView = itemView.findViewById(R.id.badge_image)
        private val animationImage: ImageView = itemView.findViewById(R.id.animation_view)
        private val hintImage: ImageView = itemView.findViewById(R.id.hint_image)

        private val progressRing: RoundProgressBar = itemView.findViewById(R.id.progress_bar)
        private val detailText: TextView = itemView.findViewById(R.id.tv_detail)

        fun bind(item: VoiceItem, clickListener: ItemClickListener<VoiceItem>?) {
            // The hint badge appears only for the item whose key equals this decoded constant, and
            // only while the first AppPrefs flag is on and the "showed" flag is still off; both
            // other paths hide it so a recycled row drops it.
            if (item.key == StringDecoder.decode("W2EWbS5kFmlh", "m1mJ6UaP")) {
                if (AppPrefs.isAiGeminiTts(itemView.context) && !AppPrefs.isAiGeminiTtsShowed(itemView.context)) {
                    hintImage.visibility = View.VISIBLE
                } else {
                    hintImage.visibility = View.GONE
                }
            } else {
                hintImage.visibility = View.GONE
            }
            // NOT_DOWNLOADED and DOWNLOADED show the badge with different icons and remove the
            // ring. DOWNLOADING shows the ring at item.downloadProcess and makes the badge
            // INVISIBLE, which keeps its space. SELECTED shows a third icon, and any other state
            // hides the badge.
            when (item.state) {
                DownloadState.NOT_DOWNLOADED -> {
                    playImage.visibility = View.VISIBLE
                    playImage?.setImageResource(R.drawable.icon_play_medal6)
                    progressRing.visibility = View.GONE
                }

                DownloadState.DOWNLOADING -> {
                    progressRing.visibility = View.VISIBLE
                    progressRing.progress = item.downloadProcess
                    // The ring colour is read from the current palette at bind time, so a palette
                    // change only shows after the row is bound again.
                    progressRing.setCricleProgressColor(itemView.context.resources.getColor(PlayerSettings.ColorPalette.getProgressColorRes()))
                    playImage.visibility = View.INVISIBLE
                }

                DownloadState.DOWNLOADED -> {
                    playImage.visibility = View.VISIBLE
                    progressRing.visibility = View.GONE
                    playImage?.setImageResource(R.drawable.icon_round_play)
                }

                DownloadState.SELECTED -> {
                    playImage.visibility = View.VISIBLE
                    progressRing.visibility = View.INVISIBLE
                    playImage?.setImageResource(R.drawable.icon_medal_play)
                }

                else -> {
                    playImage.visibility = View.GONE
                    progressRing.visibility = View.INVISIBLE
                }
            }
            thumbImage.setImageResource(item.imgRes)
            nameText.text = item.name
            detailText.text = item.voiceCountry
            // Gravity is written in both branches because a recycled holder may carry the other
            // direction from an earlier bind.
            if (MultiLanguageUtil.isRightToLeft(itemView.context)) {
                nameText.gravity = Gravity.END
                detailText.gravity = Gravity.END
            } else {
                nameText.gravity = Gravity.START
                detailText.gravity = Gravity.START
            }
            var animationDrawable: AnimationDrawable? = null;
            if (item.isPlay) {
                actionImage.visibility = View.INVISIBLE
                animationImage.visibility = View.VISIBLE
                animationImage.setImageResource(PlayerSettings.ColorPalette.getPlayingAnimRes())
                // The drawable is read back after setImageResource, so the palette's playing
                // resource must be an AnimationDrawable; it is started again on every bind while
                // the item plays.
                animationDrawable = animationImage.drawable as AnimationDrawable?
                animationDrawable!!.start()
            } else {
                actionImage.visibility = View.VISIBLE
                animationImage.visibility = View.INVISIBLE
            }

            // Listeners are rebuilt on each bind so they capture the current item, while
            // adapterPosition is read at click time and reflects moves made since the bind.
            itemView.setOnClickListener(
                object : ClickListener() {
                    override fun onSingleClick(v: View) {
                        clickListener?.onItemClick(item, adapterPosition)
                    }
                },
            )

            // The action and badge images report through onItemViewClick with the tapped view,
            // separate from the whole-row onItemClick.
            actionImage.setOnClickListener(
                object : ClickListener() {
                    override fun onSingleClick(v: View) {
                        clickListener?.onItemViewClick(item, adapterPosition, actionImage)
                    }
                },
            )

            playImage.setOnClickListener(
                object : ClickListener() {
                    override fun onSingleClick(v: View) {
                        clickListener?.onItemViewClick(item, adapterPosition, playImage)
                    }
                },
            )
        }
    }

    override fun onBindViewHolder(viewHolder: CircleWorkoutViewHolder, item: VoiceItem) {
        viewHolder.bind(item, clickListener)
    }

    /**
     * The layout choice uses the context from AppContext and is made per created holder. Both
     * layouts must contain every id the holder looks up, since its non-null fields fail at
     * construction otherwise.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, root: ViewGroup): CircleWorkoutViewHolder {
        val view =
            inflater.inflate(
                if (LocaleUtils.useListLayout(AppContext.getContext())) R.layout.item_condition_list2 else R.layout.item_condition_list_horizontal2,
                root,
                false,
            )
        return CircleWorkoutViewHolder(view)
    }
}
