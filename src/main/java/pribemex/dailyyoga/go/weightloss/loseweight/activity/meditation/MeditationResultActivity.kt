package pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation

import app.ui.adapter.AnimatedItemAdapter
import listener.ItemClickListener
import base2.BaseActivity
import app.calendar.SelectableItem
import app.feedback2.ClickListener
import app.meditation.MeditationImages
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.DebugPrefs
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.prefs.TestAbHelper
import app.strings.StringDecoder
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import tracking.Tracker
import app.tracker.ActivityTracker
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.LWHistoryActivity
import pribemex.dailyyoga.go.weightloss.loseweight.meditation.player.MeditationPlayManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideCoverView
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class MeditationResultActivity : BaseActivity() {

    private var adapter: MultiTypeAdapter? = null
    private val items = mutableListOf<SelectableItem>()
    private var shareButton: ImageView? = null
    private var itemList: RecyclerView? = null
    private var durationText: AppCompatTextView? = null
    private var titleText: AppCompatTextView? = null
    private var position = 0
    private var meditationData: MeditationData? = null

    override fun getPageTag(): String = StringDecoder.decode("", "")
    override fun getPageName(): String = StringDecoder.decode("", "")
    private var rootLayout: ConstraintLayout? = null
    private var coverView: GlideCoverView? = null
    private var doneButton: AppCompatTextView? = null
    private var coverImage: ImageView? = null

    override fun initListeners() {
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, true)
        EdgeToEdgeUtils.applyPaddingToContent(this, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE)
    }

    override fun initViews() {
        rootLayout = findViewById<ConstraintLayout>(R.id.main)
        coverView = findViewById<GlideCoverView>(R.id.cover)
        doneButton = findViewById<AppCompatTextView>(R.id.done)
        coverImage = findViewById<ImageView>(R.id.imageview_cover)
        shareButton = findViewById<ImageView?>(R.id.share_image)
        itemList = findViewById<RecyclerView?>(R.id.item_list)
        durationText = findViewById<AppCompatTextView?>(R.id.duration)
        titleText = findViewById<AppCompatTextView?>(R.id.title)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_meditation_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MeditationPlayManager.instance.stop()
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        ActivityTracker.register(this)
        Tracker.trackPage(this)
        meditationData = intent?.getParcelableExtra(Companion.EXTRA_MEDITATION_DATA)
        position = intent?.getIntExtra(Companion.EXTRA_POSITION, 0) ?: 0
        if (meditationData == null) {
            finish()
            return
        }
        val params = shareButton?.layoutParams

        val mlp = params as ConstraintLayout.LayoutParams

        mlp.topMargin = ((resources.getDimension(R.dimen.dp_24).toInt()
                + (resources.getDimension(R.dimen.dp_16))).toInt())
        shareButton?.layoutParams = params
        rootLayout?.minHeight = ScreenUtils.getScreenHeight(this)
        val images = MeditationImages.instance
        images.loadBlurredBackground(this, meditationData!!) { bitmap -> applyCoverBitmap(bitmap) }
        coverView?.setImage(images.getCoverUrl(meditationData!!))
        titleText?.setText(meditationData?.title)
        durationText?.setText(TimeUtils.formatTime(position))
        shareButton?.setOnClickListener(
            object : ClickListener() {
                override fun onViewClick(view: View) {
                    ProgressUtils.shareText(this@MeditationResultActivity, getString(R.string.share_app), getString(R.string.summer_share_content))
                }
            }
        )
        if (ProgressUtils.isTagLevelOne(this)) {
            doneButton?.setBackgroundResource(R.drawable.bg_green_meditate)
        } else {
            doneButton?.setBackgroundResource(R.drawable.bg_blue_meditate)
        }
        doneButton?.setOnClickListener(
            object : ClickListener() {
                override fun onViewClick(view: View) {
                    finishAll()
                    LWHistoryActivity.start(this@MeditationResultActivity, true)
                    finish()
                }
            }
        )
        adapter = MultiTypeAdapter()
        adapter!!.register(SelectableItem::class.java, AnimatedItemAdapter(
            object : ItemClickListener<SelectableItem> {
                override fun onItemClick(item: SelectableItem, position: Int) {
                    if (item.isPlaying()) {
                        clearOtherSelections(item)
                    }
                    adapter?.notifyDataSetChanged()
                }

                override fun onItemChildClick(item: SelectableItem, position: Int, view: View) {
                }
            }))

        adapter?.items = items
        itemList?.layoutManager = GridLayoutManager(this, 3)
        itemList?.adapter = adapter
        itemList?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                val spanCount = 3
                val spacing = resources.getDimensionPixelOffset(R.dimen.dp_16)
                val topSpacing = resources.getDimensionPixelOffset(R.dimen.dp_16)
                outRect.left = spacing
                outRect.right = spacing
                if (position >= spanCount) {
                    outRect.top = topSpacing
                }
            }
        })
        populateItems()
        setupFeedbackButton()
        if (TestAbHelper.isFixedVariantB(this)) {
            val anInt2 = DebugPrefs.getInt2(this,
                StringDecoder.decode("", ""), 1)
            val hasShow = anInt2 <= 1
            if (hasShow && !BillingHelper.hasRemoveAds(this)
            ) {
                AppPrefs.setShowSettingDiscountCard(this, true)
                DebugPrefs.putInt2(
                    this,
                    StringDecoder.decode("", ""),
                    anInt2 + 1
                )
                AppPrefs.setHasShowHolidayDialogNew(this, true)
            }
        }
        if (AppPrefs.isClickToHomeWorkoutStart(this)) {
            AnalyzeUtils.logEventWithValue(this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""))
        }
    }

    private fun applyCoverBitmap(bitmap: Bitmap?) {
        if (bitmap != null && coverImage != null) {
            coverImage!!.setImageBitmap(bitmap)
        }
    }

    private fun populateItems() {
        items.clear()
        items.add(
            SelectableItem(
                R.drawable.ad_excercise,
                StringDecoder.decode("", ""),
                getString(R.string.the_exercise),
                false
            )
        )
        items.add(
            SelectableItem(
                R.drawable.ad_price,
                StringDecoder.decode("", ""),
                getString(R.string.total_cost),
                false
            )
        )
        items.add(
            SelectableItem(
                R.drawable.ad_achievement,
                StringDecoder.decode("", ""),
                getString(R.string.wisdom),
                false
            )
        )
        items.add(
            SelectableItem(
                R.drawable.ad_taste,
                StringDecoder.decode("", ""),
                getString(R.string.taste),
                false
            )
        )
        items.add(
            SelectableItem(
                R.drawable.ad_mood,
                StringDecoder.decode("", ""),
                getString(R.string.mood),
                false
            )
        )
        items.add(
            SelectableItem(
                R.drawable.ad_other,
                StringDecoder.decode("", ""),
                getString(R.string.other),
                false
            )
        )
        adapter?.notifyDataSetChanged()
    }

    private fun clearOtherSelections(item: SelectableItem) {
        for (i in items) {
            if (i.getAnimationName() == item.getAnimationName()) {
                continue
            }
            i.setPlaying(false)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun handleBack() {
        finishAll()
        LWHistoryActivity.start(this, true)
        finish()
    }

    companion object {
        val EXTRA_MEDITATION_DATA = StringDecoder.decode("", "")
        val EXTRA_POSITION = StringDecoder.decode("", "")
        
        fun start(context: Activity, meditation: MeditationData, position: Int) {
            val intent = Intent(context, MeditationResultActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), meditation)
            intent.putExtra(StringDecoder.decode("", ""), position)
            context.startActivity(intent)
            // enter and exit animations
            context.overridePendingTransition(2130772029, 2130772027)
        }
    }
}
