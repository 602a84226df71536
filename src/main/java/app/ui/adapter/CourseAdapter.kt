package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.ProgressUtils
import listener.ItemClickListener
import binder.BaseItemBinder
import com.makeramen.roundedimageview.RoundedImageView
import core.AppContext
import app.feedback2.ClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.Course
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

class CourseAdapter(
	private val clickListener: ItemClickListener<Course?>?
) : BaseItemBinder<Course, CourseAdapter.CourseViewHolder>() {

	private val itemLayoutResId: Int
		get() = if (AnalyzeUtils.isGroupB(AppContext.getContext())) R.layout.course_list_item_39 else R.layout.course_list_item_38

	protected override fun bindViewHolder(viewHolder: CourseViewHolder, item: Course) {
		viewHolder.bind(item, clickListener)
	}

	protected override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseViewHolder {
		val itemView: View = inflater.inflate(itemLayoutResId, parent, false)
		return CourseViewHolder(itemView)
	}

	class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private var imgIv: RoundedImageView
		private var titleTv: TextView
		private var lockIv: ImageView

		init {
			imgIv = itemView.findViewById(R.id.course_icon_riv)
			titleTv = itemView.findViewById(R.id.course_name_tv)
			lockIv = itemView.findViewById(R.id.lock_iv)
		}

		fun bind(item: Course, clickListener: ItemClickListener<Course?>?) {
			imgIv.setImageResource(item.imgRes)
			titleTv.text = item.name
			if (!AnalyzeUtils.isGroupB(itemView.context) && ProgressUtils.isTagLevelOne(itemView.context)) {
				lockIv.setImageResource(R.drawable.course_icon_lock_48)
			}
			itemView.setOnClickListener(object : ClickListener() {
				override fun onSingleClick(v: View) {
					if (clickListener != null) {
						clickListener.onItemClick(item, adapterPosition)
					}
				}
			})
		}
	}
}
