package app.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feedback2.ClickListener
import listener.ItemClickListener
import binder.BaseItemBinder
import com.google.gson.avo.module.WorkoutData
import app.base.WorkoutActivity
import data.workout.SessionState
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImageUrlHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideIconView
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R

class WorkoutCardAdapter3(
	private val courseId: Long,
	private val isLevel: Boolean,
	private val itemClickListener: ItemClickListener<WorkoutData>?
) : BaseItemBinder<WorkoutData, WorkoutCardAdapter3.WorkoutViewHolder>() {

	protected override fun bindViewHolder(viewHolder: WorkoutViewHolder, item: WorkoutData) {
		viewHolder.bindWorkout(courseId, item, isLevel, itemClickListener)
	}

	protected override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): WorkoutViewHolder {
		val itemView = inflater.inflate(R.layout.view_workout_card4, parent, false)
		return WorkoutViewHolder(itemView)
	}

	class WorkoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val timeTv = itemView.findViewById<TextView>(R.id.tv_time)
		private val tagTv = itemView.findViewById<TextView>(R.id.tv_tag)
		private val iconIv = itemView.findViewById<GlideIconView>(R.id.icon_iv)
		private val titleTv = itemView.findViewById<TextView>(R.id.tv_title)

		init {
			iconIv.setRadius(itemView.resources.getDimension(R.dimen.workout_card_round))
		}

		fun bindWorkout(
			courseId: Long,
			data: WorkoutData,
			isLevel: Boolean,
			itemClickListener: ItemClickListener<WorkoutData>?
		) {
			if (isLevel) {
				titleTv.text = data.name
				var minutes = 0
				if (data.times > 0) {
					minutes = WorkoutActivity.toMinutes(data.times / 60f)
				}
				val timeText = itemView.context.getString(R.string.minutes_format, minutes.toString() + "")
				val text = if (TextUtils.isEmpty(data.levelString)) {
					timeText
				} else {
					"$timeText \u2022 ${data.levelString}"
				}
				timeTv.text = text
			} else {
				titleTv.text = data.levelString
				var minutes = 0
				if (data.times > 0) {
					minutes = WorkoutActivity.toMinutes(data.times / 60f)
				}
				val text = itemView.context.getString(R.string.minutes_format, minutes.toString() + "")
				timeTv.text = text
			}
			val tag = data.tag
			if (tag == null) {
				tagTv.visibility = View.INVISIBLE
			} else {
				tagTv.setText(tag.getLabel(itemView.context))
				tagTv.visibility = View.VISIBLE
			}
            data.iconbgColor?.let {
					iconIv.setGradient(it)
            }
			iconIv.setImage(ImageUrlHelper.getImageUrl(data.icon))

            AnalyzeUtils.logEventWithValue(itemView.context, StringDecoder.decode("", ""), "${courseId}_${data.id}")
            if (SessionState.instance.isExtraReport) {
                AnalyzeUtils.logEventWithValue(itemView.context, StringDecoder.decode("", ""), "${courseId}_${data.id}")
            } else if (SessionState.instance.isAltReport) {
                AnalyzeUtils.logEventWithValue(itemView.context, StringDecoder.decode("", ""), "${courseId}_${data.id}")
            }

			itemView.setOnClickListener(object : ClickListener() {
				override fun onSingleClick(view: View) {
					itemClickListener?.onItemClick(data, adapterPosition)
				}
			})
		}
	}
}
