/*
 * Binds a single header row with an expandable introduction text, two action areas, and the
 * current music cover and name. IntroAdapter ignores the bound WorkoutTags item, so
 * IntroViewHolder.bind builds the row only from introId, the CardActionCallback and stored state.
 * The collapse state of the text is read from and written to IntroductionStateManager under
 * introId, so it is restored on the next bind. The callback is handed the header views to fill and
 * is told of clicks.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import app.calendar.WorkoutTags
import app.feedback2.ClickListener
import app.settings2.PlayerSettings
import app.util3.MusicConfig
import com.bumptech.glide.Glide
import com.zaldadex.music_lib.model.MusicData
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.IntroductionStateManager

class IntroAdapter(
    private val introId: Long,
    private val listener: CardActionCallback
) : BaseItemBinder<WorkoutTags, IntroAdapter.IntroViewHolder>() {

    private var firstInit = true

    override fun onBindViewHolder(holder: IntroViewHolder, item: WorkoutTags) {
        holder.bind(introId, listener, firstInit)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): IntroViewHolder {
        val view = inflater.inflate(R.layout.item_day_intro, parent, false)
        return IntroViewHolder(view)
    }

    class IntroViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvTitle: TextView = view.findViewById(R.id.tv_intro_title)
        private val introArrow: ImageView = view.findViewById(R.id.iv_intro_arrow)
        private val introText: TextView = view.findViewById(R.id.tv_intro_content)

        /**
         * Passing true cuts the text to 3 lines and stores false. Passing false shows every line
         * and stores true, so the stored flag tells whether the full text is shown.
         */
        private fun setExpanded(expanded: Boolean, introId: Long) {
            if (expanded) {
                introText.maxLines = 3
                introArrow.setImageResource(R.drawable.ic_arrow_down)
                IntroductionStateManager.setState(
                    itemView.context,
                    introId,
                    false
                )
            } else {
                introText.maxLines = Int.MAX_VALUE
                introArrow.setImageResource(R.drawable.ic_arrow_up)
                IntroductionStateManager.setState(
                    itemView.context,
                    introId,
                    true
                )
            }
        }

        fun bind(introId: Long, listener: CardActionCallback, firstInit: Boolean) {
            itemView.apply {
                val yesterday = findViewById<ImageView>(R.id.iv_yesterday)
                val title = findViewById<TextView>(R.id.tv_title)
                val intro = findViewById<LinearLayout>(R.id.ll_voice)
                val tomorrow = findViewById<LinearLayout>(R.id.ll_tommorow)
                val cover = findViewById<ImageView>(R.id.iv_music_cover)
                val musicName = findViewById<TextView>(R.id.tv_music_name)
                // The callback fills the title, arrow and text views before the stored state below
                // sets the line limit.
                listener.onHeaderBound(tvTitle, introArrow, introText, yesterday, title)
                intro.setOnClickListener(object : ClickListener() {
                    override fun onViewClick(v: View) {
                        listener.onSecondaryClick(intro)
                    }
                })
                tomorrow.setOnClickListener(object : ClickListener() {
                    override fun onViewClick(v: View) {
                        listener.onPrimaryClick(tomorrow)
                    }
                })
                intro.visibility = View.VISIBLE
                // Passing whether the text currently shows every line flips it, so a full text
                // collapses to 3 lines and vice versa. The callback then gets the row's current
                // position.
                introArrow.setOnClickListener {
                    setExpanded(introText.maxLines == Int.MAX_VALUE, introId)
                    listener.onPageSelected(adapterPosition)
                }
                // Restores the stored state: if isShown is true the text is shown in full,
                // otherwise it is cut to 3 lines.
                setExpanded(
                    !IntroductionStateManager.isShown(
                        context, introId
                    ), introId
                )
                // The arrow is only needed when the text can be collapsed
                introText.post {
                    // Posted so it runs after layout, when lineCount is known. A full text of at
                    // most 3 lines has nothing to collapse, so the arrow is hidden.
                    if (introText.maxLines == Int.MAX_VALUE && introText.lineCount <= 3) {
                        introArrow.visibility = View.GONE
                    } else {
                        introArrow.visibility = View.VISIBLE
                    }
                }
                var selectMusic: MusicData? =
                    PlayerSettings.findMusicById(context, MusicConfig.selectedMusic)
                // The cover comes from the music only when the music is found and enabled.
                // Otherwise the default cover is set, so a recycled row shows no stale image.
                if (selectMusic != null && MusicConfig.enableMusic) {
                    Glide.with(itemView)
                        .load(selectMusic.getCoverPath())
                        .into(cover)
                } else {
                    cover.setImageResource(R.drawable.cover_default)
                }
                // With music enabled the name is shown, falling back to the w_refresh string when
                // no music is found or its name is empty. With music off the name view is hidden.
                if (MusicConfig.enableMusic) {
                    musicName?.visibility = View.VISIBLE
                    if (selectMusic == null || TextUtils.isEmpty(selectMusic.name)) {
                        musicName?.text = context.getString(R.string.w_refresh)
                    } else {
                        musicName?.text = selectMusic.name
                    }
                } else {
                    musicName?.visibility = View.GONE
                }
            }
        }
    }
}
