package app.guide.familiar

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anim.AnimUtils
import app.feedback2.ClickListener
import item.FadeItemAnimator
import model.ItemData
import app.ui.adapters.ItemEvents
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper

class NewGuideDiscomfortFragment : BaseGuideFragment() {

    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: ItemEvents? = null
    private var selectedPosition = 0

    private var nextButton: View? = null
    private var footerView: View? = null
    private var skipView: View? = null

    private var isPlanReady = false

    private val items = mutableListOf<ItemData>()

    companion object {
        @JvmField
        val optionKey0 = StringDecoder.decode("", "")
        @JvmField
        val optionKey1 = StringDecoder.decode("", "")
        @JvmField
        val optionKey2 = StringDecoder.decode("", "")
        @JvmField
        val optionKey3 = StringDecoder.decode("", "")
        @JvmField
        val optionKey4 = StringDecoder.decode("", "")
        @JvmField
        val optionKey5 = StringDecoder.decode("", "")

        @JvmField
        val extraKey = StringDecoder.decode("", "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedPosition = adapter?.getSelectedIndex() ?: -1
        outState.putInt(StringDecoder.decode("", ""), selectedPosition)
    }

    override fun initViews() {
        nextButton = view?.findViewById(R.id.app_name_res_0x7f0a016f)
        footerView = view?.findViewById(R.id.app_name_res_0x7f0a0128)
        skipView = view?.findViewById(R.id.app_name_res_0x7f0a0afc)

        titleView = view?.findViewById(R.id.app_name_res_0x7f0a0ae4)
        subtitleView = view?.findViewById(R.id.app_name_res_0x7f0a09fe)
        recyclerView = view?.findViewById(R.id.app_name_res_0x7f0a090c)
    }

    override fun getLayoutId(): Int {
        return R.layout.app_name_res_0x7f0d016a
    }

    fun populateOptions() {
        // 先检查是否已经有保存的状态
        val existingKeys = NewGuideActivity.userData.exerciseNames

        // 添加选项，检查是否已在保存的状态中
        val isSelected0 = existingKeys.contains(optionKey0)
        items.add(
            ItemData(
                index = 0,
                isSelected = isSelected0, // 使用保存的状态
                title = getString(R.string.app_name_res_0x7f130051),
                detail = getString(R.string.app_name_res_0x7f130064),
                hint = getString(R.string.app_name_res_0x7f130408),
                thumbRes = R.drawable.app_name_res_0x7f080293,
                badgeRes = R.drawable.app_name_res_0x7f08058c,
                key = optionKey0
            )
        )

        val isSelected1 = existingKeys.contains(optionKey1)
        items.add(
            ItemData(
                index = 1,
                isSelected = isSelected1, // 使用保存的状态
                title = getString(R.string.app_name_res_0x7f13006a),
                detail = getString(R.string.app_name_res_0x7f13047a),
                hint = getString(R.string.app_name_res_0x7f1302c0),
                thumbRes = R.drawable.app_name_res_0x7f080291,
                badgeRes = R.drawable.app_name_res_0x7f0804e3,
                key = optionKey1
            )
        )

        val isSelected2 = existingKeys.contains(optionKey2)
        items.add(
            ItemData(
                index = 2,
                isSelected = isSelected2, // 使用保存的状态
                title = getString(R.string.app_name_res_0x7f130062),
                detail = getString(R.string.app_name_res_0x7f130769),
                hint = getString(R.string.app_name_res_0x7f130329),
                thumbRes = R.drawable.app_name_res_0x7f080290,
                badgeRes = R.drawable.app_name_res_0x7f0804e3,
                key = optionKey2
            )
        )

        val isSelected3 = existingKeys.contains(optionKey3)
        items.add(
            ItemData(
                index = 3,
                isSelected = isSelected3, // 使用保存的状态
                title = getString(R.string.app_name_res_0x7f1307fe),
                detail = getString(R.string.app_name_res_0x7f1302f3),
                hint = getString(R.string.app_name_res_0x7f130471),
                thumbRes = R.drawable.app_name_res_0x7f080294,
                badgeRes = R.drawable.app_name_res_0x7f0804e3,
                key = optionKey3
            )
        )

        val isSelected4 = existingKeys.contains(optionKey4)
        items.add(
            ItemData(
                index = 4,
                isSelected = isSelected4, // 使用保存的状态
                title = getString(R.string.app_name_res_0x7f130377),
                detail = getString(R.string.app_name_res_0x7f13047e),
                hint = getString(R.string.app_name_res_0x7f1307dd),
                thumbRes = R.drawable.app_name_res_0x7f080292,
                badgeRes = R.drawable.app_name_res_0x7f0804e3,
                key = optionKey4
            )
        )

        val isSelected5 = existingKeys.contains(optionKey5)
        items.add(
            ItemData(
                index = 5,
                isSelected = isSelected5, // 使用保存的状态
                title = getString(R.string.app_name_res_0x7f13005d),
                detail = getString(R.string.app_name_res_0x7f13068e),
                hint = getString(R.string.app_name_res_0x7f1303ac),
                thumbRes = R.drawable.app_name_res_0x7f08028f,
                badgeRes = R.drawable.app_name_res_0x7f0804e3,
                key = optionKey5
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            selectedPosition = it.getInt(StringDecoder.decode("", ""), -1)
        }
        selectedPosition = NewGuideActivity.userData.currentIndex
        populateOptions()
    }

    override fun loadArguments() {
        val activity = getGuideActivity()
        isPlanReady = activity?.isNavigating() == true
        if (isPlanReady) {
            MainScope().launch {
                delay(200L)
                if (isInvalidState()) return@launch
                delay(120L)
                if (!isInvalidState()) {
                    AnimUtils.slideInFromRight(titleView!!, 500L)
                }
                delay(120L)
                AnimUtils.slideInFromRight(subtitleView!!, 500L)
                delay(120L)
                if (!isInvalidState()) {
                    resetRecyclerAnimation()
                }
                AnimUtils.fadeIn(nextButton!!, 600L, 720L)
            }
        } else {
            titleView?.visibility = View.VISIBLE
            subtitleView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
            nextButton?.visibility = View.VISIBLE
        }
        titleView?.text = getString(R.string.app_name_res_0x7f130612)
        val lp = recyclerView?.layoutParams as ConstraintLayout.LayoutParams?
        lp?.marginStart = 0
        lp?.marginEnd = 0
        recyclerView?.layoutParams = lp
        val itemAnimator = FadeItemAnimator()
        recyclerView?.itemAnimator = itemAnimator

        recyclerView?.layoutManager = LinearLayoutManager(getGuideActivity())

        // 初始化适配器
        adapter = ItemEvents(
            singleSelect = true,
            allowDeselect = true,
            selectedIndex = selectedPosition
        )

        adapter!!.setItems(items)
        adapter?.setOnSelectListener(object : ItemEvents.OnItemClickListener {
            override fun onSelect(position: Int) {
                val clickedItem = items[position]
                clickedItem?.let { item ->
                    if (item.key == StringDecoder.decode("", "")) {
                        // 如果当前选项被选中
                        if (item.isSelected) {
                            // 清除所有已选的key
                            NewGuideActivity.userData.exerciseNames.clear()
                            // 添加当前选项的key
                            NewGuideActivity.userData.exerciseNames.add(item.key)
                        } else {
                            // 如果当前选项被取消选中，只移除这个key
                            NewGuideActivity.userData.exerciseNames.remove(item.key)
                        }
                    } else {
                        if (item.isSelected) {
                            // 如果当前选项被选中，首先移除另一个key（如果存在）
                            NewGuideActivity.userData.exerciseNames.remove(StringDecoder.decode("", ""))
                            // 然后添加当前选项的key
                            NewGuideActivity.userData.exerciseNames.add(item.key)
                        } else {
                            // 如果当前选项被取消选中，只移除这个key
                            NewGuideActivity.userData.exerciseNames.remove(item.key)
                        }
                    }

                    // 更新按钮状态
                    updateNextButtonState()
                    NewGuideActivity.userData.currentIndex = adapter?.getSelectedIndex() ?: -1
                }
            }
        })

        recyclerView?.adapter = adapter

        nextButton?.setOnClickListener(object : ClickListener(){
            override fun onClick(v: View) {
                AnimUtils.pulseFragmentThenCallback(
                    nextButton,
                    this@NewGuideDiscomfortFragment,
                    object : AnimUtils.FinishCallback {
                        override fun onFinished() {
                            if (isInvalidState()) {
                                return
                            }
                            getGuideActivity()?.advance()
                            VibrateHelper.vibrate(requireContext())
                        }
                    }
                )
            }

        })

        // 初始化时更新按钮状态
        updateNextButtonState()
        val lang = MultiLanguageUtil.getCurrentLocale().language.lowercase(Locale.ROOT)
        if (lang == StringDecoder.decode("", "") || lang == StringDecoder.decode("", "")) {
            titleView?.setTypeface(null, Typeface.BOLD)
        }
    }

    /**
     * 更新 Next 按钮状态
     */
    private fun updateNextButtonState() {
        if (NewGuideActivity.userData.exerciseNames.size == 0) {
            setNextButtonEnabled(false)
        } else {
            setNextButtonEnabled(true)
        }
    }

    /**
     * 设置 Next 按钮启用/禁用状态
     */
    private fun setNextButtonEnabled(enabled: Boolean) {
        if (enabled) {
            nextButton?.setBackgroundResource(R.drawable.app_name_res_0x7f0800e1)
            nextButton?.isClickable = true
        } else {
            nextButton?.setBackgroundResource(R.drawable.app_name_res_0x7f0800c8)
            nextButton?.isClickable = false
        }
    }

    // 重置 RecyclerView 的交错入场动画
    private fun resetRecyclerAnimation() {
        val rv = recyclerView ?: return
        val count = adapter?.itemCount
        rv.visibility = View.INVISIBLE
        adapter?.let { it.notifyDataSetChanged() }
        rv.post {
            // 绘制前先隐藏各条目，再按间隔依次播放入场动画
            rv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    rv.viewTreeObserver.removeOnPreDrawListener(this)
                    for (i in 0 until count!!) {
                        rv.findViewHolderForAdapterPosition(i)?.itemView?.alpha = 0f
                    }
                    rv.visibility = View.VISIBLE
                    val handler = Handler(Looper.getMainLooper())
                    for (i in 0 until count) {
                        handler.postDelayed({
                            if (isInvalidState()) return@postDelayed
                            rv.getChildAt(i)?.let { AnimUtils.slideInFromRight(it, 500L) }
                        }, i * 120L)
                    }
                    return true
                }
            })
        }
    }
}
