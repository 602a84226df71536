/*
 * Binds the header of a workout page: title, a description with a collapse toggle, action buttons,
 * a flowing row of tag chips and a music row. Title, description, image and equipment views go to
 * PlayerControlCallback.onDetailsBound, while this holder wires clicks and layout. The
 * description's expanded state is read from IntroductionStateManager by workoutId on each bind and
 * written back on every toggle, so it persists across rebinds. Tag chips are rebuilt on each bind;
 * a chip tap logs an ExploreAnalytics event and then reports through tagClickListener. The music
 * row follows MusicConfig and the track PlayerSettings finds for the selected id.
 */
package app.ui.adapter

import listener.ItemClickListener
import app.calendar.WorkoutTags
import app.explore.ExploreAnalytics
import app.explore.FontHolder
import app.feedback2.ClickListener
import app.settings2.PlayerSettings
import app.util3.MusicConfig
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import com.zaldadex.music_lib.model.MusicData
import com.google.gson.avo.module.WorkoutListData
import com.nex3z.flowlayout.FlowLayout
import com.bumptech.glide.Glide
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.IntroductionStateManager

/**
 * firstActionListener alone decides whether the action bar shows; secondActionListener may be null
 * even when the bar is visible, and its button then does nothing.
 */
class WorkoutTagAdapter(
    private val workoutId: Long,
    private val listener: PlayerControlCallback,
    private val tagClickListener: ItemClickListener<WorkoutListData>,
    private val firstActionListener: View.OnClickListener?,
    private val secondActionListener: View.OnClickListener?
) : BaseItemBinder<WorkoutTags, WorkoutTagAdapter.WorkoutTagHolder>() {

    override fun onBindViewHolder(holder: WorkoutTagHolder, item: WorkoutTags) {
        holder.bind(
            workoutId, item, listener, tagClickListener,
            firstActionListener, secondActionListener
        )
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WorkoutTagHolder {
        return WorkoutTagHolder(
            inflater.inflate(R.layout.item_workout_tag, parent, false)
        )
    }

    class WorkoutTagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val descriptionView: TextView = itemView.findViewById(R.id.tv_description)
        private val imageView: ImageView = itemView.findViewById(R.id.img)
        private val expandButton: AppCompatImageView = itemView.findViewById(R.id.iv_expand)

        private val actionsLayout: ConstraintLayout = itemView.findViewById(R.id.cl_action)
        private val firstButton: ImageView = itemView.findViewById(R.id.btn_action_start)
        private val secondButton: ImageView = itemView.findViewById(R.id.btn_action_favorite)

        private val tagsLayout: FlowLayout = itemView.findViewById(R.id.ll_tags)

        /**
         * The color and sizes are resolved once per holder and reused by every chip it builds.
         */
        private val tagTextColor: Int =
            ContextCompat.getColor(itemView.context, R.color.color_75c683)

        private val tagPaddingPx: Int =
            itemView.resources.getDimension(R.dimen.tag_spacing).toInt()

        private val tagHeightPx: Int =
            itemView.resources.getDimension(R.dimen.tag_height).toInt()

    
        /**
         * Each chip is a LinearLayout of fixed tagHeightPx height wrapping a TextView that fills
         * that height; the click listener sits on the container, so the whole chip, background
         * included, responds.
         */
        private fun createTagView(
            context: Context,
            data: WorkoutListData,
            tagClickListener: ItemClickListener<WorkoutListData>
        ): View {
    
            val container = LinearLayout(context).apply {
                setBackgroundResource(R.drawable.bg_corner_solid_green_10)
                gravity = Gravity.CENTER
    
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    tagHeightPx
                )
            }
    
            TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.bg_tag_text)
                setTextColor(tagTextColor)
                // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_12))
                typeface = FontHolder.getInstance().getTypeface()
                setPadding(tagPaddingPx, 0, tagPaddingPx, 0)
                text = data.name
            }.also {
                container.addView(it)
            }
    
            container.setOnClickListener {
                onTagClick(context, data, tagClickListener, it)
            }
    
            return container
        }
    
        /**
         * Logs the tag id as a string, then reports the tag at position 0 whatever its place in
         * the row.
         */
        private fun onTagClick(
            context: Context,
            data: WorkoutListData,
            listener: ItemClickListener<WorkoutListData>,
            view: View
        ) {
            ExploreAnalytics.logSearchClickTag(
                context,
                data.id.toString()
            )
            listener.onItemClick(data, 0)
        }
    
        fun bind(
            workoutId: Long,
            workoutTags: WorkoutTags,
            listener: PlayerControlCallback,
            tagClickListener: ItemClickListener<WorkoutListData>,
            firstActionListener: View.OnClickListener?,
            secondActionListener: View.OnClickListener?
        ) {
    
            val itemView = itemView
    
            // These views are looked up on every bind instead of being held as fields; musicTv is
            // nullable, so every use of it goes through ?. and is skipped when the layout has no
            // such view.
            val imgEquipment: ImageView = itemView.findViewById(R.id.iv_music_small)
            val tvEquipment: TextView = itemView.findViewById(R.id.tv_music_tag)
            val llStart: LinearLayout = itemView.findViewById(R.id.ll_voice)
            val llTitleContent: LinearLayout = itemView.findViewById(R.id.ll_title_content)
            val musicCover: ImageView = itemView.findViewById(R.id.iv_equipment_cover)
            val musicTv: TextView? = itemView.findViewById(R.id.music_name_bottom)
            val imgEndLevel: ImageView = itemView.findViewById(R.id.icon_end)
    
            listener.onDetailsBound(
                titleView,
                descriptionView,
                imageView,
                imgEquipment,
                tvEquipment
            )
    
            llTitleContent.setOnClickListener(object : ClickListener() {
                override fun onViewClick(view: View) {
                    listener.onMenuClick(llTitleContent)
                }
            })
    
            // For workoutId 2277 the end icon is hidden, the start row gets shape_background and
            // its tap is ignored below; other ids show the icon.
            if (workoutId == 2277L) {
                imgEndLevel.visibility = View.GONE
                llStart.setBackgroundResource(R.drawable.shape_background)
            } else {
                imgEndLevel.visibility = View.VISIBLE
            }
    
            // A tap on the description flips it and requests a layout; the expand button below
            // flips it too but calls onTabSelected instead of requesting layout.
            descriptionView.setOnClickListener {
                toggleDescription(
                    this,
                    itemView,
                    workoutId,
                    it
                )
            }
    
            expandButton.setOnClickListener {
                toggleDescriptionAndNotify(
                    this,
                    itemView,
                    workoutId,
                    listener,
                    it
                )
            }
    
            llStart.setOnClickListener(object : ClickListener() {
                override fun onViewClick(view: View) {
                    if (workoutId == 2277L) return
                    // An empty WorkoutListData is sent, so the receiver can tell this start tap
                    // apart only by the callback, the position and the view passed.
                    tagClickListener.onItemChildClick(
                        WorkoutListData(),
                        adapterPosition,
                        llStart
                    )
                }
            })
    
            // IntroductionStateManager holds true for an expanded description (see
            // toggleDescription), so false here collapses it to two lines.
            updateDescriptionLayout(
                collapse = !IntroductionStateManager.isShown(
                    itemView.context,
                    workoutId
                )
            )
    
            // lineCount is only known after the text has been laid out, so the check waits for a
            // post; the button is checked here only, not after later toggles.
            descriptionView.post {
                updateExpandButton(this)
            }
    
            // Without a first listener the whole bar, both buttons included, is hidden.
            if (firstActionListener == null) {
                actionsLayout.visibility = View.GONE
            } else {
                actionsLayout.visibility = View.VISIBLE
    
                firstButton.setOnClickListener {
                    invokeListener(firstActionListener, it)
                }
    
                secondButton.setOnClickListener {
                    invokeListenerIfSet(secondActionListener, it)
                }
            }
    
            // Holders are recycled, so old chips are cleared before the current tags are added;
            // otherwise chips from earlier binds would pile up.
            tagsLayout.removeAllViews()
    
            if (workoutTags.tags.isEmpty()) {
                tagsLayout.visibility = View.GONE
            } else {
                tagsLayout.visibility = View.VISIBLE
            }
    
            workoutTags.tags.forEach { data ->
                tagsLayout.addView(
                    createTagView(
                        itemView.context,
                        data,
                        tagClickListener
                    )
                )
            }
    
            // NOTE: 如果描述布局隐藏，要修改tag布局的margin
            if (descriptionView.visibility == View.GONE) {
                val params: LinearLayout.LayoutParams =
                    tagsLayout.layoutParams as LinearLayout.LayoutParams
                params.topMargin = 0
            }
    
            // NOTE: 歌曲
            val ctx: Context = itemView.context
            val musicConfig = MusicConfig
    
            val musicData: MusicData? =
                PlayerSettings.findMusicById(ctx, musicConfig.selectedMusic)
    
            // A missing track or disabled music shows the default music icon; otherwise Glide,
            // scoped to itemView, loads the track's cover.
            if (musicData == null || !musicConfig.enableMusic) {
                musicCover.setImageResource(R.drawable.ic_exercise_music)
            } else {
                Glide.with(itemView)
                    .load(musicData.getCoverPath())
                    .into(musicCover)
            }
    
            // The name row shows only when music is enabled, falling back to the default_music
            // string when no track was found or its name is empty.
            if (musicConfig.enableMusic) {
                musicTv?.visibility = View.VISIBLE
    
                if (musicData == null ||
                    TextUtils.isEmpty(musicData.name)
                ) {
                    musicTv?.text =
                        itemView.context.getString(R.string.default_music)
                } else {
                    musicTv?.text = musicData.name
                }
            } else {
                musicTv?.visibility = View.GONE
            }
        }
    
        private fun invokeListener(
            firstActionListener: View.OnClickListener,
            view: View
        ) {
            firstActionListener.onClick(view)
        }
    
        private fun invokeListenerIfSet(
            secondActionListener: View.OnClickListener?,
            view: View
        ) {
            secondActionListener?.onClick(view)
        }
    
        private fun toggleDescription(
            holder: WorkoutTagHolder,
            itemView: View,
            workoutId: Long,
            view: View
        ) {
            // A maxLines of Int.MAX_VALUE marks the expanded state. Passing isExpanded as collapse
            // flips it: with maxLines 2, isExpanded is false, so the text expands and true is
            // stored; the reverse stores false.
            val isExpanded =
                holder.descriptionView.maxLines == Int.MAX_VALUE
            holder.updateDescriptionLayout(isExpanded)
            IntroductionStateManager.setState(
                itemView.context,
                workoutId,
                !isExpanded
            )
            // requestLayout lets the row resize to the new text height.
            holder.itemView.requestLayout()
        }
    
        /**
         * The button hides only when the text is expanded and fits in two lines anyway; a
         * collapsed description always shows it, even when short.
         */
        private fun updateExpandButton(holder: WorkoutTagHolder) {
            if (holder.descriptionView.maxLines == Int.MAX_VALUE &&
                holder.descriptionView.lineCount <= 2
            ) {
                holder.expandButton.visibility = View.GONE
            } else {
                holder.expandButton.visibility = View.VISIBLE
            }
        }
    
        /**
         * Sets the line limit and the matching icon, icon_download when collapsed and icon_upload
         * when expanded, then the tags' top margin: zero when the description is gone, otherwise
         * tag_spacing in whole pixels.
         */
        private fun updateDescriptionLayout(collapse: Boolean) {
            val itemView = itemView
    
            val icon: Drawable?
    
            if (collapse) {
                descriptionView.maxLines = 2
                icon = itemView.context.getDrawable(R.drawable.icon_download)
            } else {
                descriptionView.maxLines = Int.MAX_VALUE
                icon = itemView.context.getDrawable(R.drawable.icon_upload)
            }
    
            expandButton.setImageDrawable(icon)
    
            val params = tagsLayout.layoutParams
                as LinearLayout.LayoutParams
    
            if (descriptionView.visibility == View.GONE) {
                params.topMargin = 0
            } else {
                params.topMargin =
                    itemView.context.resources.getDimensionPixelSize(R.dimen.tag_spacing)
            }
        }
    
        /**
         * Private to the companion, this reaches the holder's private members through the holder
         * argument; the instance lambda passes this.
         */
        companion object {
    
            private fun toggleDescriptionAndNotify(
                holder: WorkoutTagHolder,
                itemView: View,
                workoutId: Long,
                listener: PlayerControlCallback,
                view: View
            ) {
                val isExpanded =
                    holder.descriptionView.maxLines == Int.MAX_VALUE
    
                holder.updateDescriptionLayout(isExpanded)
    
                IntroductionStateManager.setState(
                    itemView.context,
                    workoutId,
                    !isExpanded
                )
    
                // After the same flip and store as toggleDescription, it reports
                // holder.adapterPosition, which is -1 if the row has been removed.
                listener.onTabSelected(holder.adapterPosition)
            }
        }
    }
}
