package focusarea

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anim.AnimUtils
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder.decode
import app.ui.adapter.ItemSelectionAdapter
import app.ui.goal.BaseGuideFragment
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuideItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper

class NewGuideHelperFragmentV2 : BaseGuideFragment() {


    var actionButton: View? = null
        private set
    var recyclerView: RecyclerView? = null
        private set
    var titleView: TextView? = null
        private set
    var introView: View? = null
        private set
    var hintView: View? = null
        private set
    private var footerView: View? = null
    private var extraView: View? = null

    private val handler = Handler(Looper.getMainLooper())
    private lateinit var adapter: MultiTypeAdapter

    private var animateIntro = false

    companion object {

        val selectedItemsKey =
            decode("", "")

        private val item1Key =
            decode("", "")
        private val item2Key =
            decode("", "")
        private val item3Key =
            decode("", "")

        private val item4Key =
            decode("", "")
        private val item5Key =
            decode("", "")
        private val item6Key =
            decode("", "")

        private val item7Key =
            decode("", "")
        private val item8Key =
            decode("", "")
        private val item9Key =
            decode("", "")
    }

    private lateinit var items: List<GuideItem>


    private fun buildItems() {
        val ctx = requireContext()


        items = listOf(
            GuideItem(
                id = 1,
                key = item1Key,
                imgRes = R.drawable.icon_diet_3,
                title = getString(R.string.plan_weight_lose_title),
                isSelected = AppPrefs.getBooleanPref(ctx, item1Key, false)
            ),
            GuideItem(
                id = 2,
                key = item2Key,
                imgRes = R.drawable.icon_focus_2,
                title = getString(R.string.sign_up_47),
                isSelected = AppPrefs.getBooleanPref(ctx, item2Key, false)
            ),
            GuideItem(
                id = 3,
                key = item3Key,
                imgRes = R.drawable.icon_eye_1,
                title = getString(R.string.string_body_trim_title),
                isSelected = AppPrefs.getBooleanPref(ctx, item3Key, false)
            ),

            GuideItem(
                id = 4,
                key = item4Key,
                imgRes = R.drawable.icon_flexibility_3,
                title = getString(R.string.string_body_flex_title),
                isSelected = AppPrefs.getBooleanPref(ctx, item4Key, false)
            ),
            GuideItem(
                id = 5,
                key = item5Key,
                imgRes = R.drawable.icon_metabolism_3,
                title = getString(R.string.string_body_metabolism_title),
                isSelected = AppPrefs.getBooleanPref(ctx, item5Key, false)
            ),
            GuideItem(
                id = 6,
                key = item6Key,
                imgRes = R.drawable.icon_wellness_3,
                title = getString(R.string.string_body_wellness_title),
                isSelected = AppPrefs.getBooleanPref(ctx, item6Key, false)
            ),

            GuideItem(
                id = 7,
                key = item7Key,
                imgRes = R.drawable.icon_fat_3,
                title = getString(R.string.string_body_fat_title),
                isSelected = AppPrefs.getBooleanPref(ctx, item7Key, false)
            ),
            GuideItem(
                id = 8,
                key = item8Key,
                imgRes = R.drawable.icon_healthy_3,
                title = getString(R.string.string_healthy_title),
                isSelected = AppPrefs.getBooleanPref(ctx, item8Key, false)
            ),
            GuideItem(
                id = 9,
                key = item9Key,
                imgRes = R.drawable.icon_detox_3,
                title = getString(R.string.get_ready_yoga_2),
                isSelected = AppPrefs.getBooleanPref(ctx, item9Key, false)
            )
        )
    }




    private fun revealItems() {
        val rv = recyclerView ?: return

        val itemCount = adapter.itemCount
        val animDuration = 500L   // 动画时长
        val delayPerItem = 120L   // 每个 item 延迟

        rv.visibility = View.INVISIBLE
        adapter.notifyDataSetChanged()

        rv.post {
            rv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    rv.viewTreeObserver.removeOnPreDrawListener(this)

                    // 先把已布局的 item 设为透明
                    for (i in 0 until itemCount) {
                        rv.findViewHolderForAdapterPosition(i)?.itemView?.alpha = 0f
                    }
                    rv.visibility = View.VISIBLE

                    val handler = Handler(Looper.getMainLooper())
                    for (i in 0 until itemCount) {
                        val delay = i * delayPerItem
                        handler.postDelayed({
                            if (isInvalidState()) return@postDelayed
                            rv.getChildAt(i)?.let { AnimUtils.slideInFromRight(it, animDuration) }
                        }, delay)
                    }
                    return true
                }
            })
        }
    }


    private fun getSelectedTitles(): List<String> {
        val selected = ArrayList<String>()
        for (i in 0 until items.size) {
            val item = items[i]
            if (item.isSelected) {
                selected.add(item.key)
            }
        }
        return items.filter { it.isSelected }.map { it.key }
    }

    private fun updateActionButton() {
        val hasSelection = getSelectedTitles().isNotEmpty()

        if (hasSelection) {
            actionButton?.setBackgroundResource(R.drawable.bg_bottom_button_valid)
            actionButton?.isClickable = true
        } else {
            actionButton?.setBackgroundResource(R.drawable.bg_bottom_button_invalid)
            actionButton?.isClickable = false
        }
    }

    /**
     * 在 Fragment 被系统回收前，保存用户已选
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val selectedTitles = ArrayList<String>().apply {
            addAll(getSelectedTitles())
        }
        outState.putStringArrayList(
            decode("", ""),
            selectedTitles
        )
    }

    override fun initViews() {
        val view = view

        introView = view?.findViewById(R.id.introLayout)
        actionButton = view?.findViewById(R.id.startButton)
        recyclerView = view?.findViewById(R.id.goalRecyclerView)
        footerView = view?.findViewById(R.id.bottomLayout)
        titleView = view?.findViewById(R.id.titleView)
        hintView = view?.findViewById(R.id.hintTextView)
        extraView = view?.findViewById(R.id.rootLayoutClick)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guide_helper_v2
    }

    override fun loadArguments() {

        val activity = getGuideActivity()
        animateIntro = activity != null && activity.isNavigating()


        if (animateIntro) {

            /** 列表 rv 先隐藏 */
            recyclerView?.visibility = View.INVISIBLE

            MainScope().launch {
                delay(200)

                if (isInvalidState()) return@launch

                AnimUtils.slideInFromRight(titleView!!, 500)

                AnimUtils.fadeIn(actionButton!!, 600, 120)

                recyclerView?.postDelayed({
                    if (isInvalidState()) return@postDelayed

                    hintView?.visibility = View.VISIBLE
                    introView?.visibility = View.VISIBLE

                    // 列表
                    revealItems()
                }, 240)
            }
        } else {

            actionButton?.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
        }

        adapter = MultiTypeAdapter()

        adapter.register(
            GuideItem::class.java,
            ItemSelectionAdapter(object : ItemSelectionAdapter.ItemSelectionClickListener<GuideItem> {
                override fun onItemClick(
                    item: GuideItem,
                    position: Int,
                    rootView: View?,
                    background: View?,
                    iconView: TextView?
                ) {
                    item.isSelected = !item.isSelected

                    AnimUtils.pressThenCallback(background, handler, this@NewGuideHelperFragmentV2, object : AnimUtils.EndCallback {
                        override fun onEnd() {
                            rootView?.isSelected = item.isSelected
                        }
                    })


                    // 持久化保存
                    AppPrefs.saveBoolean(requireContext(), item.key, item.isSelected)

                    updateActionButton()
                }
            }, handler)
        )

        adapter.items = items

        recyclerView?.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        recyclerView?.adapter = adapter


        actionButton?.setOnClickListener(object : ClickListener() {
            override fun onSafeClick(v: View?) {
                AnimUtils.pulseFragmentThenCallback(actionButton, this@NewGuideHelperFragmentV2, object : AnimUtils.FinishCallback {
                    override fun onFinished() {
                        if (!isInvalidState()) {
                            getGuideActivity()?.advance()

                            VibrateHelper.vibrate(requireContext())
                        }
                    }
                })

            }
        })

        updateActionButton()

        val language = MultiLanguageUtil.getCurrentLocale().language
            .lowercase(Locale.ROOT)
        if (language == decode("", "") ||
            language == decode("", "")
        ) {
            // Make text bold
            titleView?.setTypeface(null, Typeface.BOLD)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buildItems()
    }


    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
