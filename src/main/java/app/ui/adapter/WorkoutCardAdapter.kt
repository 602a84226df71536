package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.base.WorkoutActivity
import core.AppContext
import binder.BaseItemBinder
import com.google.gson.avo.module.WorkoutData
import listener.ItemClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.DebugPrefs
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImageUrlHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideCoverView

class WorkoutCardAdapter(
    private val mode: Int,
    private val clickListener: ItemClickListener<WorkoutData>?,
    private val compact: Boolean
) : BaseItemBinder<WorkoutData, WorkoutCardAdapter.WorkoutCardViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): WorkoutCardViewHolder {
        return WorkoutCardViewHolder(inflater.inflate(getLayoutResId(), parent, false))
    }

    override fun onBindViewHolder(holder: WorkoutCardViewHolder, item: WorkoutData) {
        holder.bind(compact, mode, item, clickListener)
    }

    /**
     * Chọn layout theo [compact] và group B.
     *
     * (compact, groupB) → layout:
     * - (true, false) → item_workout_card_rectangle_view_1
     * - (true, true) → item_workout_card_rectangle_view_2
     * - (false, false) → item_workout_card_rectangle_view_3
     * - (false, true) → item_workout_card_rectangle_view_4
     */
    @LayoutRes
    private fun getLayoutResId(): Int {
        val groupB = AnalyzeUtils.isGroupB(AppContext.get())
        return when {
            compact && !groupB -> R.layout.item_workout_card_rectangle_view_1
            compact && groupB -> R.layout.item_workout_card_rectangle_view_2
            !compact && !groupB -> R.layout.item_workout_card_rectangle_view_3
            else -> R.layout.item_workout_card_rectangle_view_4
        }
    }

    class WorkoutCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var cover: GlideCoverView? = null
        private var nameView: AppCompatTextView? = null
        private var durationView: TextView? = null
        private var idView: TextView? = null
        private val baseNameTextSize: Float? =
            itemView.findViewById<TextView>(R.id.tv_workout_name)?.textSize

        fun bind(
            compact: Boolean,
            mode: Int,
            data: WorkoutData,
            clickListener: ItemClickListener<WorkoutData>?
        ) {
            bindViews(compact, data, mode, clickListener, itemView)
        }

        private fun bindViews(
            compact: Boolean, data: WorkoutData, mode: Int,
            clickListener: ItemClickListener<WorkoutData>?, itemView: View,
        ) {
            cover = itemView.findViewById(R.id.iv_workout_thumbnail)
            nameView = itemView.findViewById(R.id.tv_workout_name)
            durationView = itemView.findViewById(R.id.tv_duration)
            idView = itemView.findViewById(R.id.tv_workout_id)
            if (AnalyzeUtils.isGroupB(itemView.context)) {
                durationView?.setTextColor(
                    Color.parseColor(StringDecoder.decode("", ""))
                )
                nameView?.typeface =
                    ResourcesCompat.getFont(
                        itemView.context,
                        R.font.contextual_regular
                    )
            } else {
                durationView?.setTextColor(
                    Color.parseColor(StringDecoder.decode("", ""))
                )
                nameView?.typeface =
                    ResourcesCompat.getFont(
                        itemView.context,
                        R.font.contextual_black
                    )
            }
            cover?.isVisible = true
            if (WorkoutCatalog.isModWorkout(data.id)) {
                cover?.setAoeImage(data.modImage)
            } else {
                val workoutIcons = ProgressUtils.getWorkoutIcons().get(mode)
                if (!workoutIcons.isNullOrEmpty() && workoutIcons.containsKey(data.id)) {
                    cover?.setImage(workoutIcons.get(data.id))
                } else {
                    cover?.setImage(ImageUrlHelper.getImageUrl(data.modImage))
                }
            }

            cover?.setRadius(itemView.context.resources.getDimension(R.dimen._15sdp))
            val testUnlock =
                DebugPrefs.isDebugMode(itemView.context) && DebugPrefs.getBoolean3(
                    itemView.context,
                    StringDecoder.decode("", ""),
                    false
                )
            val noAdsTime = itemView.findViewById<LinearLayout>(R.id.no_ads_time)
            if (data.id == 1304L && (testUnlock || !(AppPrefs.getBooleanPref(
                    itemView.context,
                    StringDecoder.decode("", ""),
                    false
                )))
                ||
                data.id == 1338L && (testUnlock || !(AppPrefs.getBooleanPref(
                    itemView.context,
                    StringDecoder.decode("", ""),
                    false
                )))
            ) {
                noAdsTime.isVisible = true

                val workoutTime = noAdsTime.findViewById<TextView>(R.id.workout_time)
                if (ScreenUtils.isTablet()) {
                    workoutTime.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        itemView.context.resources.getDimensionPixelSize(R.dimen.text_17ssp)
                            .toFloat()
                    )
                } else if (ScreenUtils.isPad(itemView.context)) {
                    workoutTime.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        itemView.context.resources.getDimensionPixelSize(R.dimen.text_22ssp)
                            .toFloat()
                    )
                }
            } else {
                noAdsTime.isVisible = false
            }
            if (
                DebugFlags.isEnabled && DebugPrefs.getBoolean3(
                    itemView.context,
                    StringDecoder.decode("", ""), false
                )
            ) {
                idView?.isVisible = true
                idView?.text = data.id.toString()
            }

            nameView?.text = WorkoutCatalog.getWorkoutName(data)
            baseNameTextSize?.let { nameView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
            shrinkTextToFit(itemView.context, nameView, compact)

            val durationVal = if (data.times > 0) data.times / 60f else 0f
            durationView?.text =
                WorkoutActivity.formatDuration(durationVal) + " " + itemView.context.getString(R.string.min)

            itemView.setOnClickListener {
                if (data.id == 1304L && !AppPrefs.getBooleanPref(
                        itemView.context, StringDecoder.decode(
                            "", ""
                        ), false
                    )
                ) {
                    AppPrefs.saveBoolean(
                        itemView.context, StringDecoder.decode(
                            "", ""
                        ), true
                    )
                    noAdsTime.isVisible = false
                } else if (data.id == 1338L && !AppPrefs.getBooleanPref(
                        itemView.context, StringDecoder.decode(
                            "", ""
                        ), false
                    )
                ) {
                    AppPrefs.saveBoolean(
                        itemView.context, StringDecoder.decode(
                            "", ""
                        ), true
                    )
                    noAdsTime.isVisible = false
                }
                clickListener?.onItemClick(data, adapterPosition)
            }
        }

        private fun shrinkTextToFit(context: Context, textView: TextView?, compact: Boolean) {
            if (textView == null) return

            val text = textView.text.toString()
            if (TextUtils.isEmpty(text)) {
                return
            }
            val horizontalPadding = if (AnalyzeUtils.isGroupB(context) && !compact) {
                context.resources.getDimension(R.dimen._32sdp)
            } else {
                context.resources.getDimension(R.dimen._26sdp)
            }.toInt()
            val maxWidth =
                ((if (compact) context.resources.getDimension(R.dimen._69sdp) else context.resources.getDimension(
                    R.dimen._60sdp
                )) - horizontalPadding).toInt()
            val maxLines = 3

            val paint = TextPaint(textView.paint)

            // Giảm dần cỡ chữ (mỗi lần 1px) cho tới khi văn bản vừa trong maxLines dòng
            var textSize = textView.textSize
            while (textSize > 0f) {
                paint.textSize = textSize
                val staticLayout = StaticLayout.Builder
                    .obtain(text, 0, text.length, paint, maxWidth)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0f, 1f)
                    .setIncludePad(false)
                    .build()
                if (staticLayout.lineCount <= maxLines) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    return
                }
                textSize -= 1f
            }
        }
    }
}
