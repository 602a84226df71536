package app.ui.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.language.MultiLanguageUtil
import app.prefs.ProgressUtils
import binder.BaseItemBinder
import listener.ItemClickListener
import com.google.gson.avo.module.WorkoutListData
import core.AppContext
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R

class WorkoutListAdapter2(private val clickListener: ItemClickListener<WorkoutListData>?) :
	BaseItemBinder<WorkoutListData, WorkoutListAdapter2.WorkoutListViewHolder>() {

	override fun bindViewHolder(holder: WorkoutListViewHolder, item: WorkoutListData) {
		holder.bind(item, clickListener)
	}

	protected override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): WorkoutListViewHolder {
		val itemView: View = inflater.inflate(R.layout.workout_list_item2, parent, false)
		return WorkoutListViewHolder(itemView)
	}

	class WorkoutListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val iconIv: ImageView = itemView.findViewById(R.id.iv_list_icon)
		private val titleTv: TextView = itemView.findViewById(R.id.tv_title)

		private fun getIconRes(itemView: View, item: WorkoutListData): Int {
			return if (ProgressUtils.isTagLevelOne(itemView.context)) {
				when (item.id) {
					496L -> R.drawable.icon_strength_st3
					497L -> R.drawable.icon_calorie3
					494L -> R.drawable.icon_upper1
					495L -> R.drawable.icon_lower3
					else -> R.drawable.icon_strength_st1
				}
			} else {
				when (item.id) {
					492L -> R.drawable.icon_strength_st2
					493L -> R.drawable.icon_calorie
					490L -> R.drawable.icon_upper
					else -> R.drawable.icon_strength_st1
				}
			}
		}

		fun bind(item: WorkoutListData, clickListener: ItemClickListener<WorkoutListData>?) {
			iconIv.setImageResource(getIconRes(itemView, item))
			titleTv.text = item.name
			val language = MultiLanguageUtil.getCurrentLocale().toString()
			if (language == StringDecoder.decode("", "") || language == StringDecoder.decode("", "") || language == StringDecoder.decode("", "")) {
				titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(R.dimen.common_24))
			}
			itemView.setOnClickListener { v ->
				if (clickListener != null) {
					clickListener.onItemClick(item, adapterPosition)
				}
			}
		}
	}
}
