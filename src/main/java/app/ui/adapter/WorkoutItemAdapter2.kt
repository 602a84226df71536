/*
 * Binds VoiceItem rows into a card whose background, status text and progress bar follow the
 * item's DownloadState and the gender value from AppPrefs. onCreateViewHolder picks a list or
 * horizontal layout via LocaleUtils.useListLayout, and onBindViewHolder delegates to bind. bind
 * first applies defaults: unchecked item background, white status text and a gender-based progress
 * drawable. The state branch then overrides them, so the SELECTED look does not leak into a
 * recycled row. A Lottie animation loops while the item plays and is paused otherwise. The row,
 * the action image and the container each report clicks to the optional listener.
 */
package app.ui.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import binder.BaseItemBinder
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import core.AppContext
import listener.ItemClickListener
import locale.LocaleUtils
import pribemex.dailyyoga.go.weightloss.loseweight.data.DownloadState
import pribemex.dailyyoga.go.weightloss.loseweight.data.VoiceItem
import pribemex.dailyyoga.go.weightloss.loseweight.R

class WorkoutItemAdapter2(private val clickListener: ItemClickListener<VoiceItem>?) :
    BaseItemBinder<VoiceItem, WorkoutItemAdapter2.WorkoutViewHolder>() {
    class WorkoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbImage: ImageView = itemView.findViewById(R.id.thumb_image)
        val actionImage: ImageView = itemView.findViewById(R.id.action_image)
        private val nameText: TextView = itemView.findViewById(R.id.name_text)
        private val badgeImage: ImageView = itemView.findViewById(R.id.badge_image)
        val container: ConstraintLayout = itemView.findViewById(R.id.container)
        private val animationView: LottieAnimationView =
            itemView.findViewById(R.id.animation_view)

        private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)

        /**
         * Merge paths are enabled and repeat is set before setAnimation loads the decoded asset.
         * Any exception while loading or playing is caught and printed, so binding continues
         * without the animation.
         */
        private fun playLottie(view: LottieAnimationView) {
            try {
                view.enableMergePathsForKitKatAndAbove(true)
                view.repeatCount = LottieDrawable.INFINITE
                view.setAnimation(StringDecoder.decode("G285dFBlGmwudDBpB18nb19jPy4ucyNu", "4ZyNjL2l"))
                view.playAnimation()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private val statusText: TextView = itemView.findViewById(R.id.status_text)
        private val detailText: TextView = itemView.findViewById(R.id.tv_detail)

        fun bind(
            item: VoiceItem,
            clickListener: ItemClickListener<VoiceItem>?,
        ) {

            // This default is replaced only in the SELECTED branch; resetting it first keeps a
            // recycled row from showing the checked background.
            itemView.setBackgroundResource(R.drawable.bg_body_shape_select_unchecked)

            val gender = AppPrefs.getUserGender(itemView.context)
            // A gender value of 1 picks the drawables named female; any other value, including an
            // unset default, picks the other set. The same split is repeated for the SELECTED
            // backgrounds.
            if (gender == 1) {
                progressBar.progressDrawable = itemView.context.resources.getDrawable(R.drawable.progress_value_female, null)
            } else {
                progressBar.progressDrawable = itemView.context.resources.getDrawable(R.drawable.progress_value_bg, null)
            }

            // White is the default text colour, and only SELECTED changes it to color_279AF6, so
            // this reset must come before the state branch.
            statusText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            // NOT_DOWNLOADED shows the badge with ts_613. DOWNLOADING shows the bar at
            // item.downloadProcess with ts_614. DOWNLOADED and any unlisted state both show ts_666
            // with the bar hidden. SELECTED shows ts_667.
            when (item.state) {
                DownloadState.NOT_DOWNLOADED -> {
                    container.setBackgroundResource(R.drawable.bg_voice_unchecked)
                    statusText.text = itemView.context.getString(R.string.ts_613)
                    badgeImage.visibility = View.VISIBLE
                    progressBar.visibility = View.INVISIBLE
                }
                DownloadState.DOWNLOADING -> {
                    container.setBackgroundResource(R.drawable.bg_voice_unchecked)
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = item.downloadProcess
                    statusText.text = itemView.context.getString(R.string.ts_614)
                    badgeImage.visibility = View.GONE
                }
                DownloadState.DOWNLOADED -> {
                    container.setBackgroundResource(R.drawable.bg_voice_unchecked)
                    statusText.text = itemView.context.getString(R.string.ts_666)
                    badgeImage.visibility = View.GONE
                    progressBar.visibility = View.INVISIBLE
                }
                DownloadState.SELECTED -> {
                    // A gender value of 1 pairs bg_voice_checked_female with
                    // bg_body_shape_select_checked; any other value pairs bg_voice_checked with
                    // bg_body_shape_select_checked_male.
                    if (gender == 1) {
                        container.setBackgroundResource(R.drawable.bg_voice_checked_female)
                        itemView.setBackgroundResource(R.drawable.bg_body_shape_select_checked)
                    } else {
                        container.setBackgroundResource(R.drawable.bg_voice_checked)
                        itemView.setBackgroundResource(R.drawable.bg_body_shape_select_checked_male)
                    }
                    statusText.text = itemView.context.getString(R.string.ts_667)
                    badgeImage.visibility = View.GONE
                    progressBar.visibility = View.INVISIBLE
                    statusText.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.color_279AF6),
                    )
                }
                else -> {
                    container.setBackgroundResource(R.drawable.bg_voice_unchecked)
                    statusText.text = itemView.context.getString(R.string.ts_666)
                    badgeImage.visibility = View.GONE
                    progressBar.visibility = View.INVISIBLE
                }
            }
            thumbImage.setImageResource(item.imgRes)
            nameText.text = item.name

            detailText.text = item.voiceCountry
            if (MultiLanguageUtil.isRightToLeft(itemView.context)) {
                nameText.gravity = Gravity.END
                detailText.gravity = Gravity.END
            } else {
                nameText.gravity = Gravity.START
                detailText.gravity = Gravity.START
            }
            // playLottie runs again on every bind while the item plays, reloading the asset each
            // time. The other branch pauses the view so a hidden animation does not keep running.
            if (item.isPlay) {
                actionImage.visibility = View.INVISIBLE
                animationView.visibility = View.VISIBLE
                playLottie(animationView)
            } else {
                actionImage.visibility = View.VISIBLE
                animationView.visibility = View.INVISIBLE
                animationView.pauseAnimation()
            }

            itemView.setOnClickListener(
                object : ClickListener() {
                    override fun onSingleClick(v: View) {
                        clickListener?.onItemClick(item, adapterPosition)
                    }
                },
            )

            actionImage.setOnClickListener(
                object : ClickListener() {
                    override fun onSingleClick(v: View) {
                        clickListener?.onItemViewClick(item, adapterPosition, actionImage)
                    }
                },
            )

            // The container is a third click target and is passed as the tapped view, distinct
            // from actionImage and the whole-row click.
            container.setOnClickListener(
                object : ClickListener() {
                    override fun onSingleClick(v: View) {
                        clickListener?.onItemViewClick(item, adapterPosition, container)
                    }
                },
            )
        }
    }

    override fun onBindViewHolder(
        viewHolder: WorkoutViewHolder,
        item: VoiceItem,
    ) {
        viewHolder.bind(item, clickListener)
    }

    /**
     * The same locale check as the circle adapter chooses between a different pair of layouts.
     * Both must contain container, status_text and the other ids the holder looks up.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        root: ViewGroup,
    ): WorkoutViewHolder {
        val view =
            inflater.inflate(
                if (LocaleUtils.useListLayout(AppContext.getContext())) R.layout.item_condition_list else R.layout.item_condition_list_horizontal,
                root,
                false,
            )
        return WorkoutViewHolder(view)
    }
}
