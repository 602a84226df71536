/*
 * Shows a bottom-docked, non-cancelable dialog where the user picks exactly one of three goals,
 * pre-selecting whichever option matches the goal already saved in NewGuideActivity.userData. A
 * row tap flips isSelected in place on the shared goalOptions list, writes the picked key straight
 * back to userData, and refreshes only the affected rows. The confirm button is styled and made
 * clickable only while an option is selected. Pressing it plays a pulse animation, then vibrates,
 * dismisses and invokes the dismiss listener. goalOptions must be built before setupViews runs,
 * which is why onViewCreated calls initGoalOptions first.
 */
package app.ui.goal

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anim.AnimUtils
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import app.ui.adapter.CheckableItemAdapter
import com.drakeet.multitype.MultiTypeAdapter
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuideItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper

class GoalDialogFragment : DialogFragment() {
    /**
     * Runs on the main looper; onDestroy removes every callback and message queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set through setDismissListener and invoked only after the dialog dismisses from the confirm
     * path; if it is null, nothing is called.
     */
    private var dismissListener: (() -> Unit)? = null

    /**
     * The same list instance becomes adapter.items, so isSelected changes made in updateSelection
     * appear once the rows are notified; reading it before initGoalOptions throws.
     */
    private lateinit var goalOptions: List<GuideItem>

    private lateinit var adapter: MultiTypeAdapter

    companion object {
        @JvmField
        val ARG_GOAL_KEY = StringDecoder.decode("YG8LayR1B0QaYVxvKUZGYTBtHG50", "53nwVvGc")
        /**
         * Option identity is plain string equality on these keys, both when matching the saved
         * goal and when storing a new one.
         */
        @JvmField
        val GOAL_ID_ONE = StringDecoder.decode("MQ==", "ZCmxuTxO")
        @JvmField
        val GOAL_ID_TWO = StringDecoder.decode("Mg==", "LC5mTfwG")
        @JvmField
        val GOAL_ID_THREE = StringDecoder.decode("Mw==", "AkgptPJs")
        /**
         * Takes no arguments, because the initial selection is read from NewGuideActivity.userData
         * rather than from fragment arguments.
         */
        fun newInstance(): GoalDialogFragment {
            return GoalDialogFragment()
        }
    }

    // 位于 Dialog 顶部的标题
    private var titleView: TextView? = null
    // RecyclerView 列表容器，用于展示目标选项
    private var recyclerView: RecyclerView? = null
    // 底部确认按钮：当有选中项时为主题色，否则为灰色不可点
    private var confirmButton: View? = null
    // 提示文案，此弹窗中不显示
    private var emptyView: TextView? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initGoalOptions()
        // 绑定控件并初始化列表
        bindViews(view)
        setupViews()
        EdgeToEdgeUtils.showSystemBarsInFragmentDialog(this)
    }
    /**
     * 初始化目标选项为单选列表。
     */
    private fun initGoalOptions() {
        // 从已保存的用户数据回填选中状态。
        val saved = NewGuideActivity.userData.goal
        // List order sets adapter positions. If the saved goal matches none of the keys, for
        // example when it is still unset, no row starts selected and confirm stays disabled.
        goalOptions = listOf(
            GuideItem(
                0,
                GOAL_ID_ONE,
                R.drawable.ic_goal_beauty,
                getString(R.string.a_real_147658),
                isSelected = saved == GOAL_ID_ONE,
                false,
                getString(R.string.a_real_147657),
            ),
            GuideItem(
                1,
                GOAL_ID_TWO,
                R.drawable.ic_goal_lost,
                getString(R.string.a_real_76963),
                isSelected = saved == GOAL_ID_TWO,
                false,
                getString(R.string.a_real_76962),
            ),
            GuideItem(
                2,
                GOAL_ID_THREE,
                R.drawable.ic_goal_gain,
                getString(R.string.a_real_147613),
                isSelected = saved == GOAL_ID_THREE,
                false,
                getString(R.string.a_real_147612),
            ),
        )
    }
    override fun onResume() {
        super.onResume()
        // Reapplied on resume so the system-bar setup from onViewCreated holds after the dialog
        // returns to the foreground.
        EdgeToEdgeUtils.showSystemBarsInFragmentDialog(this)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.dialog_goal, container, false)
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // 去掉默认标题，并使用透明背景。
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        // Together with the line above, this blocks back-press and outside-touch dismissal, so the
        // confirm button is the only close path in this class.
        isCancelable = false
        return dialog
    }
    override fun onStart() {
        super.onStart()
        // 占满宽度、高度为屏幕的 80%，并停靠在底部。
        dialog?.window?.apply {
            // On a 2400 px tall screen, the height is 2400 × 0.8 = 1920 px.
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                (resources.displayMetrics.heightPixels * 0.8).toInt(),
            )
            setGravity(Gravity.BOTTOM)
            attributes = attributes?.apply { windowAnimations = R.style.DialogBottomUpExitOptimized }
        }
    }
    override fun onDestroy() {
        // Pending handler work is dropped before teardown so it cannot run against a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun setDismissListener(listener: () -> Unit) {
        this.dismissListener = listener
    }

    private fun bindViews(view: View) {
        titleView = view.findViewById(R.id.tv_title)
        emptyView = view.findViewById(R.id.tv_empty)
        recyclerView = view.findViewById(R.id.rv_goal_list)
        confirmButton = view.findViewById(R.id.btn_diet_confirm)
    }

    /**
     * Returns keys, not names; callers only check whether the result is empty.
     */
    private fun getSelectedNames(): List<String> {
        return goalOptions.filter { it.isSelected }.map { it.key }
    }

    private fun setupViews() {
        titleView?.text = getString(R.string.a_real_173805)
        // 隐藏提示文案。
        emptyView?.visibility = View.GONE
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        adapter = MultiTypeAdapter().apply {
            register(
                GuideItem::class.java,
                CheckableItemAdapter(object : CheckableItemAdapter.CheckableItemClickListener<GuideItem> {
                    override fun onItemClick(
                        item: GuideItem,
                        position: Int,
                        checkbox: View?,
                        checkboxLayout: View?,
                        textView: TextView?
                    ) {
                        // Tapping the row that is already selected returns here, so the save,
                        // refresh and animation are all skipped.
                        val oldPos = updateSelection(item)
                        if (oldPos == position) return

                        // 保存
                        NewGuideActivity.userData.goal = item.key

                        // 更新底部按钮状态
                        updateConfirmButton()

                        // 只刷新旧新位置
                        adapter.notifyItemChanged(oldPos)
                        adapter.notifyItemChanged(position)

                        // Posted so the pulse starts after the pending item-change notifications
                        // are handled.
                        checkboxLayout?.post {
                            animateCheckView(checkboxLayout)
                        }
                    }

                    private fun animateCheckView(it: View) {
                        // 取消正在进行的动画
                        it.clearAnimation()
                        // Stops any view-property animation still running on this view before the
                        // new scale pulse starts.
                        it.animate()?.cancel()
                        // Both axes go 1 → 0.95 → 1 together over 350 ms, decelerating, which
                        // gives a brief press-in effect.
                        val animScaleX = ObjectAnimator.ofFloat(
                            it,
                            StringDecoder.decode("RGMYbC5Y", "MB734cMS"),
                            1f, 0.95f, 1f
                        )
                        val animScaleY = ObjectAnimator.ofFloat(
                            it,
                            StringDecoder.decode("RGMYbC5Z", "mw57ukzc"),
                            1f, 0.95f, 1f
                        )

                        val set = AnimatorSet()
                        set.duration = 350
                        set.interpolator = DecelerateInterpolator()
                        set.playTogether(animScaleX, animScaleY)

                        set.start()
                    }
                })
            )
        }
        adapter.items = goalOptions
        recyclerView?.adapter = adapter

        // 更新底部确认按钮的样式。
        updateConfirmButton()
        confirmButton?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                // 播放按钮动画，结束后回调
                AnimUtils.pulseFragmentThenCallback(
                    confirmButton,
                    this@GoalDialogFragment,
                    object : AnimUtils.FinishCallback {
                        override fun onFinished() {
                            // 震动反馈后关闭弹窗并通知监听者。
                            if (isAdded && !isDetached) {
                                VibrateHelper.vibrate(requireContext())
                                notifyConfirmListener()
                            }
                        }
                    })
            }
        })
        // setOnClickListener makes a view clickable again, so this call restores the disabled
        // state when nothing is selected.
        updateConfirmButton()

        // 特定语言下将标题加粗。
        val lang = MultiLanguageUtil.getCurrentLocale().language.lowercase()
        // The language code is lowercased first, so the comparison with the two decoded codes
        // ignores case.
        if (lang == StringDecoder.decode("Ams=", "cPOZBgcG") ||
            lang == StringDecoder.decode("RXU=", "0sKWy3Hv")
        ) {
            titleView?.setTypeface(null, Typeface.BOLD)
        }

    }

    // 有选中项时按钮可点击，否则置灰不可点。
    private fun updateConfirmButton() {
        val hasSelection = getSelectedNames().isNotEmpty()
        if (hasSelection) {
            confirmButton?.setBackgroundResource(R.drawable.bg_letme_en_solid)
            confirmButton?.isClickable = true
        } else {
            confirmButton?.setBackgroundResource(R.drawable.bg_btn_diet_confirm_unselected)
            confirmButton?.isClickable = false
        }
    }

    private fun notifyConfirmListener() {
        // 仅在 Fragment 仍处于有效状态时关闭。
        if (!isAdded || isDetached) return
        // Allowing state loss avoids an IllegalStateException if confirm completes after the host
        // has saved its state.
        dismissAllowingStateLoss()
        dismissListener?.invoke()
    }

    // 更新选中状态，返回之前选中项的位置（没有则为 -1）。
    private fun updateSelection(selectedItem: GuideItem): Int {
        // Example: the previously selected row is at index 0 and the user taps the key at index 2.
        // The loop returns 0, clears row 0 and marks row 2. If two items shared a key, both would
        // be marked.
        var oldSelectedPos = -1
        goalOptions.forEachIndexed { index, item ->
            if (item.isSelected) oldSelectedPos = index
            // Each item's flag is overwritten in the same pass that records the old index, so
            // exactly the items whose key equals the tapped key end up selected.
            item.isSelected = (selectedItem.key == item.key)
        }
        return oldSelectedPos
    }


}
