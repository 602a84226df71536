/*
 * Views found by findCachedViewById are looked up once per id and kept until onDestroyView clears
 * them, so a recreated view is never given the views of the old one. initViews always runs before
 * initData, and both run after the parent's onViewCreated.
 */
package app.home

import android.os.Bundle
import android.view.View

/**
 * Base of the home tabs: inflates [getLayoutId] (through app.action.BaseFragment), then runs
 * [initViews] and [initData] once the view exists, and finds views by id with a cache that lives
 * as long as the view.
 */
abstract class BaseFragment : app.action.BaseFragment() {

    private val viewCache = HashMap<Int, View>()

    abstract fun initViews()

    abstract fun initData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initData()
    }

    private var scrollToTop = false

    /** Whether the tab should scroll back to its top the next time its data is set up. */
    fun shouldScrollToTop(): Boolean = scrollToTop

    fun setShouldScrollToTop(value: Boolean) {
        scrollToTop = value
    }

    /**
     * The first call for an id searches rootView; later calls return the kept view.
     */
    fun findCachedViewById(id: Int): View =
        viewCache.getOrPut(id) { rootView.findViewById(id) }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
