package app.ui.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.ProgressUtils
import app.prefs.ThemeResources
import binder.BaseItemBinder
import Va.ProgressItem
import pribemex.dailyyoga.go.weightloss.loseweight.R

class ProgressAdapter(private val layoutRes: Int) : BaseItemBinder<ProgressItem, ProgressAdapter.ProgressViewHolder>() {

	protected override fun bindViewHolder(holder: ProgressViewHolder, item: ProgressItem) {
		holder.bind(item)
	}

	protected override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ProgressViewHolder {
		val itemView = inflater.inflate(layoutRes, parent, false)
		return ProgressViewHolder(itemView)
	}

	class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val titleTv = itemView.findViewById<TextView>(R.id.tv_progress_title)
		private val doneIv = itemView.findViewById<ImageView>(R.id.iv_done)
		private val statusTv = itemView.findViewById<TextView>(R.id.tv_status)

		fun bind(data: ProgressItem) {
			ProgressUtils.setTextOrEmpty(titleTv, ProgressUtils.getFormattedText(itemView.context, data.text))
			if (data.current < data.total) {
				doneIv.visibility = View.GONE
				val status = SpannableString("${data.current}/${data.total}")
				val len = data.current.toString().length
				status.setSpan(ForegroundColorSpan(ThemeResources.primaryColor), 0, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
				statusTv.text = status
			} else {
				doneIv.visibility = View.VISIBLE
				statusTv.text = itemView.context.getString(R.string.done)
			}
		}
	}
}
