/*
 * Binds one HistoryItem into the result page's summary card, filling its four texts and routing
 * the two buttons to ItemActionListener. The holder finds its views once when it is created; each
 * bind only sets texts and listeners.
 */
package app.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.UnitConverter
import binder.BaseItemBinder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils

/** The result page's summary card: the workout's name, time, calories and actions, with its two buttons. */
class HistoryAdapter(private val listener: ItemActionListener) : BaseItemBinder<HistoryItem, HistoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_result_history, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: HistoryItem) {
        holder.title.text = item.subtitle
        // during is narrowed to Int before TimeUtils formats it.
        holder.time.text = TimeUtils.formatTime(item.during.toInt())
        holder.calories.text = UnitConverter.formatDecimal(1, item.calories)
        holder.actions.text = item.exerciseCount.toString()
        // Listeners are set on every bind, replacing those of the item the holder showed before.
        // The left view is the again button and the right view the share button.
        holder.left.setOnClickListener { listener.onLeftClick() }
        holder.right.setOnClickListener { listener.onRightClick() }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.result_title)
        val time: TextView = view.findViewById(R.id.result_time)
        val calories: TextView = view.findViewById(R.id.result_calories)
        val actions: TextView = view.findViewById(R.id.result_actions)
        val left: View = view.findViewById(R.id.result_again)
        val right: View = view.findViewById(R.id.result_share)
    }
}
