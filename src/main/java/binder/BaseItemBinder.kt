package binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import multitype.MultiTypeAdapter

/**
 * Makes and fills the rows of one item type in a [MultiTypeAdapter]. A binder overrides one of
 * the creating members (onCreateViewHolder, createViewHolder, onCreate) and one of the binding
 * members (onBindViewHolder, bindViewHolder, onBind, bindItem).
 */
abstract class BaseItemBinder<T, VH : RecyclerView.ViewHolder> {
    /** The adapter this binder is registered with. */
    lateinit var adapter: MultiTypeAdapter

    open fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH = createViewHolder(inflater, parent)

    open fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH = onCreate(inflater, parent)

    open fun onCreate(inflater: LayoutInflater, parent: ViewGroup): VH =
        throw IllegalStateException(javaClass.name + " makes no view holder")

    open fun onBindViewHolder(holder: VH, item: T) = bindViewHolder(holder, item)

    open fun bindViewHolder(holder: VH, item: T) = onBind(holder, item)

    open fun onBind(holder: VH, item: T) = bindItem(holder, item)

    open fun bindItem(holder: VH, item: T) {}

    open fun onBindViewHolder(holder: VH, item: T, payloads: List<Any>) = onBindViewHolder(holder, item)

    open fun onViewRecycled(holder: VH) {}

    /** The holder's position in the adapter. */
    fun getPosition(holder: RecyclerView.ViewHolder): Int = holder.bindingAdapterPosition
}
