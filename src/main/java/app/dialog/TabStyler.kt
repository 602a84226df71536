package app.dialog

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

/**
 * TabLayout 样式工具类
 *
 * 统一处理 TabLayout 的样式设置逻辑。
 *
 * 使用方式：
 * - 整体设置：TabStyler.setupTabs(context, tabLayout, selectedPosition)
 * - 单个 tab：TabStyler.applySelectedStyle(context, tab) + TabStyler.applyUnselectedStyle(context, tab)
 * - 监听器：tabLayout.addOnTabSelectedListener(TabStyler.TabSelectedListener(context))
 */
object TabStyler {

    /** TabLayout 文字大小（像素），为 0 时不设置 */
    private var textSize: Float = 0f

    // ==================== 配置 ====================

    /**
     * 设置 TabLayout 文字大小
     *
     * @param size 文字大小（像素），设为 0 则不设置
     */
    fun setTextSize(size: Float) {
        // Shared singleton state: the new size affects every later styling call in the app, not
        // only one TabLayout.
        this.textSize = size
    }

    // ==================== 整体设置 ====================

    /**
     * 设置 TabLayout 样式
     *
     * 遍历所有 tab，根据选中状态应用样式，并添加选中监听器。
     *
     * @param context 上下文，为 null 时不处理
     * @param tabLayout 目标 TabLayout
     * @param selectedPosition 初始选中的位置
     */
    fun setupTabs(context: Context?, tabLayout: TabLayout, selectedPosition: Int) {
        // A null context skips everything, including adding the listener.
        context ?: return
        val count = tabLayout.tabCount
        for (i in 0 until count) {
            val tab = tabLayout.getTabAt(i)
            if (i == selectedPosition) {
                applySelectedStyle(context, tab)
            } else {
                applyUnselectedStyle(context, tab)
            }
        }

        // Each call adds another listener. Calling this twice on one TabLayout styles each
        // selection change twice.
        tabLayout.addOnTabSelectedListener(TabSelectedListener(context))
    }

    // ==================== 单个 tab ====================

    /**
     * 应用选中样式
     *
     * 没有 custom view 时先设置，再设置选中状态的颜色和文字大小。
     *
     * @param context 上下文
     * @param tab 目标 tab
     */
    fun applySelectedStyle(context: Context, tab: TabLayout.Tab?) {
        // Both style methods install the same custom layout on first use, so a tab's look never
        // depends on which method ran first. The layout must contain a TextView with id
        // android.R.id.text1.
        if (tab == null) return

        if (tab.customView == null) {
            tab.setCustomView(pribemex.dailyyoga.go.weightloss.loseweight.R.layout.tab_text_view_layout)
        }
        val tabView: View = tab.customView!!
        val tabText: TextView = tabView.findViewById(android.R.id.text1)
        tabText.setTextColor(context.getResources().getColor(pribemex.dailyyoga.go.weightloss.loseweight.R.color.evaluate_text_selected))
        // Zero means "unset", so the size from the layout is kept. The value is in pixels, not sp.
        if (textSize != 0f) {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    /**
     * 应用未选中样式
     *
     * 没有 custom view 时先设置，再设置未选中状态的文字大小和颜色。
     *
     * @param context 上下文
     * @param tab 目标 tab
     */
    fun applyUnselectedStyle(context: Context, tab: TabLayout.Tab?) {
        if (tab == null) return

        if (tab.customView == null) {
            tab.setCustomView(pribemex.dailyyoga.go.weightloss.loseweight.R.layout.tab_text_view_layout)
        }
        val tabView: View = tab.customView!!
        val tabText: TextView = tabView.findViewById(android.R.id.text1)
        if (textSize != 0f) {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        tabText.setTextColor(context.getResources().getColor(pribemex.dailyyoga.go.weightloss.loseweight.R.color.popup_gray))
    }

    // ==================== Tab 选中监听器 ====================

    /**
     * Tab 选中监听器
     *
     * 自动处理 tab 选中/取消选中时的样式切换。
     */
    class TabSelectedListener(private val context: Context) : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            applySelectedStyle(context, tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            applyUnselectedStyle(context, tab)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            // 重新选中不处理
        }
    }
}
