package app.ui.goal

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anim.AnimUtils
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import app.ui.adapters.CustomItemAnimator
import app.ui.adapters.ItemEvents
import model.ItemData
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper

class PlanProgressDialog : DialogFragment() {
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var startButton: View? = null

    private var adapter: ItemEvents? = null
    private var selectedPosition: Int = -1
    private var onStartListener: (() -> Unit)? = null

    private var items: MutableList<ItemData> = ArrayList()
    private fun bindViews(root: View) {
        titleView = root.findViewById(R.id.tv_title)
        subtitleView = root.findViewById(R.id.tv_subtitle)
        recyclerView = root.findViewById(R.id.rv_items)
        startButton = root.findViewById(R.id.tv_start)
    }

    private fun updateStartButton() {
        setStartEnabled(NewGuideActivity.userData.selectedKeys.size > 0)
    }


    private fun loadItems() {
        items.clear()
        val selectedKeys = NewGuideActivity.userData.selectedKeys
        items.add(
            ItemData(
                index = 0,
                isSelected = selectedKeys.contains(ITEM_KEY_0),
                title = getString(R.string.guide3_chip_faster),
                detail = getString(R.string.guide3_chip_faster_desc_v2),
                hint = getString(R.string.plan_progress_desc_1),
                thumbRes = R.drawable.ic_plan_lighting,
                badgeRes = 2131232140,
                key = ITEM_KEY_0
            )
        )
        items.add(
            ItemData(
                index = 1,
                isSelected = selectedKeys.contains(ITEM_KEY_1),
                title = getString(R.string.guide3_chip_weight),
                detail = getString(R.string.guide3_new_chip_weight_desc),
                hint = getString(R.string.plan_progress_desc_2),
                thumbRes = R.drawable.ic_plan_weight,
                badgeRes = R.drawable.ic_check_circle_full,
                key = ITEM_KEY_1
            )
        )
        items.add(
            ItemData(
                index = 2,
                isSelected = selectedKeys.contains(ITEM_KEY_2),
                title = getString(R.string.guide3_chip_flex),
                detail = getString(R.string.plan_progress_desc_week),
                hint = getString(R.string.plan_progress_desc_3),
                thumbRes = R.drawable.ic_plan_flexibility,
                badgeRes = R.drawable.ic_check_circle_full,
                key = ITEM_KEY_2
            )
        )
        items.add(
            ItemData(
                index = 3,
                isSelected = selectedKeys.contains(ITEM_KEY_3),
                title = getString(R.string.guide3_chip_sleep),
                detail = getString(R.string.plan_progress_desc_sleep),
                hint = getString(R.string.plan_progress_desc_4),
                thumbRes = R.drawable.ic_plan_sleep,
                badgeRes = R.drawable.ic_check_circle_full,
                key = ITEM_KEY_3
            )
        )
        items.add(
            ItemData(
                index = 4,
                isSelected = selectedKeys.contains(ITEM_KEY_4),
                title = getString(R.string.guide3_chip_stress),
                detail = getString(R.string.plan_progress_desc_calm),
                hint = getString(R.string.plan_progress_desc_5),
                thumbRes = R.drawable.ic_plan_sad,
                badgeRes = R.drawable.ic_check_circle_full,
                key = ITEM_KEY_4
            )
        )
        items.add(
            ItemData(
                index = 5,
                isSelected = selectedKeys.contains(ITEM_KEY_5),
                title = getString(R.string.guide3_tip_skip),
                detail = getString(R.string.plan_progress_desc_skip),
                hint = getString(R.string.plan_progress_desc_6),
                thumbRes = R.drawable.ic_plan_skip,
                badgeRes = R.drawable.ic_check_circle_full,
                key = ITEM_KEY_5
            )
        )

    }

    private fun setupViews() {
        // Title / subtitle
        titleView?.text = getString(R.string.plan_progress_title)
        subtitleView?.text = getString(R.string.plan_progress_subtitle)
        recyclerView?.itemAnimator = CustomItemAnimator()
        // RecyclerView
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())

        adapter = ItemEvents(
            singleSelect = true,
            allowDeselect = true,
            selectedIndex = selectedPosition
        ).apply {
            setItems(this@PlanProgressDialog.items)
        }

        adapter?.setOnSelectListener(object : ItemEvents.OnItemClickListener {
            override fun onSelect(index: Int) {
                val item = items.getOrNull(index) ?: return
                val selectedKeys = NewGuideActivity.userData.selectedKeys

                if (item.key == StringDecoder.decode("", "")) {
                    // 点了特殊选项：
                    // - 如果选中：清空所有已选项，只保留这个
                    // - 如果取消：只从集合里删除这个
                    if (item.isSelected) {
                        selectedKeys.clear()
                        selectedKeys.add(item.key)
                    } else {
                        selectedKeys.remove(item.key)
                    }
                } else {
                    // 点了其他正常选项：
                    // - 选中：先移除特殊选项，然后添加
                    // - 取消：从集合中移除当前项
                    if (item.isSelected) {
                        selectedKeys.remove(StringDecoder.decode("", ""))
                        selectedKeys.add(item.key)
                    } else {
                        selectedKeys.remove(item.key)
                    }
                }
                updateStartButton()
                selectedPosition = adapter?.getSelectedIndex() ?: -1
            }
        })
        recyclerView?.setAdapter(adapter)

        // Start button
        startButton?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                AnimUtils.pulseFragmentThenCallback(
                    startButton,
                    this@PlanProgressDialog,
                    object : AnimUtils.FinishCallback {
                        override fun onFinished() {
                            if (!isAdded || isRemoving) return
                            VibrateHelper.vibrate(requireContext())
                            dismiss()
                            onStartListener?.invoke()
                        }
                    }
                )
            }
        })
        updateStartButton()

        val currentLanguage = MultiLanguageUtil.getCurrentLocale().language.lowercase()
        if (currentLanguage == StringDecoder.decode("", "") || currentLanguage == StringDecoder.decode("", "")) {
            titleView?.setTypeface(null, Typeface.BOLD)
        }
    }

    private fun setStartEnabled(enabled: Boolean) {
        if (enabled) {
            startButton?.setBackgroundResource(R.mipmap.bg_btn_green)
            startButton?.setClickable(true)
        } else {
            startButton?.setBackgroundResource(R.mipmap.bg_bar_gray)
            startButton?.setClickable(false)
        }
    }

    fun setOnStartListener(listener: () -> Unit) {
        onStartListener = listener
    }

    override fun onResume() {
        super.onResume()
        EdgeToEdgeUtils.showSystemBarsInFragmentDialog(
            this
        )
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val height = (resources.displayMetrics.heightPixels * 0.8).toInt()
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
            setGravity(Gravity.BOTTOM)
            val attrs = getAttributes()
            attrs?.windowAnimations = R.style.DialogBottomAnimation
            setAttributes(attrs)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_plan_progress, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.getWindow()?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(StringDecoder.decode("", ""), -1)
        }
        loadItems()
        bindViews(view)
        setupViews()
        EdgeToEdgeUtils.showSystemBarsInFragmentDialog(
            this
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedPosition = adapter?.getSelectedIndex() ?: -1
        outState.putInt(StringDecoder.decode("", ""), selectedPosition)
    }


    companion object {
        @JvmField
        val ITEM_KEY_NONE =
            StringDecoder.decode("", "")
        @JvmField
        val ITEM_KEY_0 =
            StringDecoder.decode("", "")
        @JvmField
        val ITEM_KEY_1 =
            StringDecoder.decode("", "")
        @JvmField
        val ITEM_KEY_2 =
            StringDecoder.decode("", "")
        @JvmField
        val ITEM_KEY_3 =
            StringDecoder.decode("", "")
        @JvmField
        val ITEM_KEY_4 =
            StringDecoder.decode("", "")
        @JvmField
        val ITEM_KEY_5 =
            StringDecoder.decode("", "")

        fun newInstance(): PlanProgressDialog {
            return PlanProgressDialog()
        }
    }
}
