package binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
<<<<<<< HEAD
import com.drakeet.multitype.ItemViewBinder

/**
 * Base of the app's MultiType item binders. Subclasses create and bind their view holder under
 * one of the hook names they use (onCreateViewHolder / createViewHolder / onCreate /
 * onViewHolderCreate, and onBindViewHolder / bindViewHolder / bindItem / onBind /
 * onViewHolderBind); each hook hands on to the next until one is overridden.
 */
abstract class BaseItemBinder<T, VH : RecyclerView.ViewHolder> : ItemViewBinder<T, VH>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH =
        createViewHolder(inflater, parent)

    protected open fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH =
        onCreate(inflater, parent)

    protected open fun onCreate(inflater: LayoutInflater, parent: ViewGroup): VH =
        onViewHolderCreate(inflater, parent)

    protected open fun onViewHolderCreate(inflater: LayoutInflater, parent: ViewGroup): VH =
        throw IllegalStateException("${javaClass.name} creates no view holder")

    override fun onBindViewHolder(holder: VH, item: T) = bindViewHolder(holder, item)

    override fun onBindViewHolder(holder: VH, item: T, payloads: List<Any>) =
        onViewHolderBind(holder, item, payloads)

    protected open fun bindViewHolder(viewHolder: VH, item: T) = bindItem(viewHolder, item)

    protected open fun bindItem(holder: VH, item: T) = onBind(holder, item)

    protected open fun onBind(holder: VH, item: T) = onViewHolderBind(holder, item)

    protected open fun onViewHolderBind(holder: VH, item: T) {}

    protected open fun onViewHolderBind(holder: VH, item: T, payloads: List<Any>) =
        onBindViewHolder(holder, item)
=======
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
>>>>>>> ui
}
