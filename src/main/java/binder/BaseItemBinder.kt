/*
 * Create calls pass down the chain to onViewHolderCreate, and bind calls to a no-op, until some
 * step is overridden. A bind with payloads reaches the three-argument onViewHolderBind, which by
 * default drops the payloads and runs the plain bind chain again. A subclass that ignores payloads
 * therefore still rebinds the row in full.
 */
package binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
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

    /**
     * This is the end of the create chain. A subclass that overrides none of the four create hooks
     * fails here at its first row, and the message carries its own class name.
     */
    protected open fun onViewHolderCreate(inflater: LayoutInflater, parent: ViewGroup): VH =
        throw IllegalStateException("${javaClass.name} creates no view holder")

    override fun onBindViewHolder(holder: VH, item: T) = bindViewHolder(holder, item)

    /**
     * Payloads are ignored unless a subclass overrides the three-argument onViewHolderBind, since
     * its default calls the two-argument onBindViewHolder.
     */
    override fun onBindViewHolder(holder: VH, item: T, payloads: List<Any>) =
        onViewHolderBind(holder, item, payloads)

    protected open fun bindViewHolder(viewHolder: VH, item: T) = bindItem(viewHolder, item)

    protected open fun bindItem(holder: VH, item: T) = onBind(holder, item)

    protected open fun onBind(holder: VH, item: T) = onViewHolderBind(holder, item)

    /**
     * When nothing in the bind chain is overridden, a row is left exactly as it was created.
     */
    protected open fun onViewHolderBind(holder: VH, item: T) {}

    protected open fun onViewHolderBind(holder: VH, item: T, payloads: List<Any>) =
        onBindViewHolder(holder, item)
}
