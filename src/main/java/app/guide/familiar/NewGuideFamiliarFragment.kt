/*
 * Builds three options whose ids are their list positions and marks the one matching the stored
 * position as chosen, so a stored -1 or any other value leaves none marked. A tap marks only the
 * tapped item, redraws the list, stores its id through ProgressUtils and moves the guide on.
 * loadArguments needs the list view found in initViews; without it the null-safe calls leave the
 * options unshown.
 */
package app.guide.familiar

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.ProgressUtils
import app.strings.StringDecoder
import app.ui.adapter.OptionAdapter
import app.ui.goal.BaseGuideFragment
import com.drakeet.multitype.MultiTypeAdapter
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuideItem

/**
 * The guide's practice-level step: beginner, intermediate or advanced. The chosen level is stored
 * as the tag level position (a skip stores -1) and the guide goes on.
 */
class NewGuideFamiliarFragment : BaseGuideFragment() {

    companion object {
        val tag: String = StringDecoder.decode("", "")
        val selectPracticeFragment: String get() = tag
    }

    private var recyclerView: RecyclerView? = null
    private val adapter = MultiTypeAdapter()
    private var items: List<GuideItem> = emptyList()

    override fun getLayoutId(): Int = R.layout.fragment_new_guide_familiar

    override fun initViews() {
        recyclerView = view?.findViewById(R.id.familiar_recycler_view)
    }

    override fun loadArguments() {
        val ctx = requireContext()
        val saved = ProgressUtils.getTagLevelPos(ctx)
        // The ids 0, 1 and 2 follow this list's order, and both the stored position and
        // getSelectedLevelCode depend on that order.
        items = listOf(R.string.beginner, R.string.intermediate, R.string.advanced).mapIndexed { index, title ->
            GuideItem(id = index, key = index.toString(), title = getString(title), isSelected = index == saved)
        }
        adapter.register(GuideItem::class.java, OptionAdapter(object : OptionAdapter.OnItemSelectListener<GuideItem> {
            override fun onItemSelected(item: GuideItem, pos: Int, view: View, rootLayout: View?, title: TextView) {
                // Items are compared by identity, so exactly one item ends up selected whatever
                // their contents.
                items.forEach { it.isSelected = it === item }
                adapter.notifyDataSetChanged()
                ProgressUtils.setTagLevelPos(requireContext(), item.id)
                guideActivity?.advance()
            }
        }))
        adapter.items = items
        recyclerView?.layoutManager = LinearLayoutManager(ctx)
        recyclerView?.adapter = adapter
    }

    /** The chosen level (0 beginner, 1 intermediate, 2 advanced), -1 when none is chosen. */
    fun getSelectedLevelCode(): Int = items.firstOrNull { it.isSelected }?.id ?: -1
}
