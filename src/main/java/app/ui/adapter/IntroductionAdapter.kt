package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.WorkoutTags
import binder.BaseItemBinder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.IntroductionStateManager

class IntroductionAdapter(
	private val courseId: Long,
	private val listener: ProgressCallback,
	private val onClickListener: View.OnClickListener?
) : BaseItemBinder<WorkoutTags, IntroductionAdapter.IntroViewHolder>() {

	protected override fun bindViewHolder(holder: IntroViewHolder, item: WorkoutTags) {
		holder.bind(courseId, listener, onClickListener)
	}

	override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): IntroViewHolder {
		val itemView: View = inflater.inflate(R.layout.view_introduction, parent, false)
		return IntroViewHolder(itemView)
	}

	class IntroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val titleTv: TextView = itemView.findViewById(R.id.tv_intro_title)
		private val descTv: TextView = itemView.findViewById(R.id.tv_desc)
		private val toolsTv: TextView = itemView.findViewById(R.id.tv_tools)
		private val iconIv: ImageView = itemView.findViewById(R.id.iv_icon)
		private val showMoreIv: AppCompatImageView = itemView.findViewById(R.id.iv_show_more)
		private val btnIv: ImageView = itemView.findViewById(R.id.iv_btn)
		private val btn2Tv: TextView = itemView.findViewById(R.id.tv_btn2)
		private val descLineIv: View = itemView.findViewById(R.id.iv_desc_line)

		fun bind(courseId: Long, listener: ProgressCallback, onClickListener: View.OnClickListener?) {
			listener.onControlsBound(titleTv, descTv, iconIv, toolsTv, descLineIv)
			descTv.setOnClickListener {
				val isExpand = descTv.maxLines == Int.MAX_VALUE
				setDescState(isExpand)
				IntroductionStateManager.setState(itemView.context, courseId, !isExpand)
				itemView.requestLayout()
			}
			showMoreIv.setOnClickListener {
				val isExpand = descTv.maxLines == Int.MAX_VALUE
				setDescState(isExpand)
				IntroductionStateManager.setState(itemView.context, courseId, !isExpand)
				listener.onStepChanged(adapterPosition)
			}
			setDescState(!IntroductionStateManager.isShown(itemView.context, courseId))
			descTv.post { if (descTv.maxLines == Int.MAX_VALUE && descTv.lineCount <= 2) showMoreIv.visibility = View.GONE else showMoreIv.visibility = View.VISIBLE }
			if (onClickListener == null) {
				btnIv.visibility = View.GONE
				btn2Tv.visibility = View.GONE
			} else {
				btnIv.visibility = View.VISIBLE
				btn2Tv.visibility = View.VISIBLE
				btnIv.setOnClickListener { v -> onClickListener.onClick(v) }
				btn2Tv.setOnClickListener { v -> onClickListener.onClick(v) }
			}
		}

		private fun setDescState(isExpand: Boolean) {
			if (isExpand) {
				descTv.maxLines = 2
				showMoreIv.setImageDrawable(itemView.context.getDrawable(R.drawable.icon_arrow_down2))
			} else {
				descTv.maxLines = Int.MAX_VALUE
				showMoreIv.setImageDrawable(itemView.context.getDrawable(R.drawable.icon_arrow_up2))
			}
		}
	}
}
