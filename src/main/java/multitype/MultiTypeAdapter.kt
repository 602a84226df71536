package multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder

/**
 * A RecyclerView adapter over items of several types: each item class is registered with the
 * binder that makes and fills its rows.
 */
open class MultiTypeAdapter @JvmOverloads constructor(open var items: List<Any> = emptyList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val classes = ArrayList<Class<*>>()
    val binders = ArrayList<BaseItemBinder<Any, RecyclerView.ViewHolder>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> register(clazz: Class<T>, binder: BaseItemBinder<T, *>) {
        val index = classes.indexOf(clazz)
        val typed = binder as BaseItemBinder<Any, RecyclerView.ViewHolder>
        typed.adapter = this
        if (index >= 0) {
            binders[index] = typed
        } else {
            classes.add(clazz)
            binders.add(typed)
        }
    }

    fun <T> e(clazz: Class<T>, binder: BaseItemBinder<T, *>) = register(clazz, binder)

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val exact = classes.indexOf(item.javaClass)
        if (exact >= 0) return exact
        val index = classes.indexOfFirst { it.isInstance(item) }
        check(index >= 0) { "no binder registered for " + item.javaClass.name }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        binders[viewType].onCreateViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        binders[holder.itemViewType].onBindViewHolder(holder, items[position])

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) =
        binders[holder.itemViewType].onBindViewHolder(holder, items[position], payloads)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = binders[holder.itemViewType].onViewRecycled(holder)

    override fun getItemCount(): Int = items.size
}
