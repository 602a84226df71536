/*
 * Shows one workout list received through an intent: a header with cover image, name, description
 * and an optional detail link, above a RecyclerView of workout cards. startWorkoutList puts a
 * serialized WorkoutListData and a source page into the intent, and initData reads them back; if
 * the list is missing it closes the page, otherwise it styles the header and search views,
 * registers two item binders on one shared MultiTypeAdapter and fills it. When loadMore holds, a
 * background thread asks WorkoutRecommender for extra workouts, and the UI thread appends them as
 * a single group row after the list's own workouts. An app-bar offset listener cross-fades the
 * collapsed header and toolbar against the detail-link area, while ExposureTracker2 follows the
 * resume, pause and destroy calls.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import crash.ErrorReporter
import app.ui.adapter.WorkoutGroupAdapter
import app.ui.adapter.WorkoutCardAdapter3
import listener.ItemClickListener
import base2.BaseActivity
import app.explore.ExploreAnalytics
import app.explore.ImageLoaderUtils
import app.explore.LanguageHelper
import startup.PageInitializer
import app.prefs.TestAbHelper
import com.drakeet.multitype.MultiTypeAdapter
import screen.ScreenInitializer
import com.cylalor.explore.ui.DetailWebActivity
import app.strings.StringDecoder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.google.gson.avo.module.DetailLink
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData

import java.util.ArrayList

import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutRecommender
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ExposureTracker2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.addTopMargin
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView
import pribemex.dailyyoga.go.weightloss.loseweight.views.NoTouchSearchView

class WorkoutListActivity : BaseActivity() {
  private var detailLinkLayout: ConstraintLayout? = null
  private var spacerView: View? = null
  /**
   * Amount passed to addTopMargin for each header view in hideTopInsets.
   */
  private var topInset = 0
  private var firstLoad = true
  /**
   * Set in initData from WorkoutCatalog.isEnabledFor before the adapter is built; it is handed to
   * the card binder and decides whether extra workouts are fetched.
   */
  private var loadMore = false
  private var appBarLayout: AppBarLayout? = null
  private var backButton: ImageView? = null
  private var collapsedBackButton: ImageView? = null
  private var searchLayout: ConstraintLayout? = null
  private var collapsedLayout: ConstraintLayout? = null
  private var darkSearchView: NoTouchSearchView? = null
  private var lightSearchView: NoTouchSearchView? = null
  private var topSpace: View? = null
  private var coordinatorLayout: CoordinatorLayout? = null
  /**
   * Filled in onCreate before super.onCreate runs; empty when the intent carries no source, and
   * later passed to presenter.init.
   */
  private var sourcePage: String = ""
  /**
   * Created in initData; the null-safe calls in the lifecycle methods cover any call made before
   * that point.
   */
  private var presenter: ExposureTracker2? = null
  private var coverImage: ImageView? = null
  private var backgroundImage: ImageView? = null
  private var nameText: TextView? = null
  private var contentText: TextView? = null
  private var detailLinkButton: TextView? = null
  private var recyclerView: DataRecyclerView? = null
  /**
   * The list being shown; most methods use !! on it and so rely on initData having closed the page
   * when it was null.
   */
  private var workoutList: WorkoutListData? = null
  /**
   * One adapter whose items are replaced wholesale by showWorkoutList and again by
   * mergeExtraWorkouts.
   */
  private val adapter = MultiTypeAdapter()

  companion object Companion {
    @JvmField
    val EXTRA_WORKOUT: String = StringDecoder.decode("", "")
    @JvmField
    val EXTRA_SOURCE: String = StringDecoder.decode("", "")

    fun openWorkoutLink(context: Context, detailLink: DetailLink) {
      val intent = Intent(context, DetailWebActivity::class.java)
      // The web page receives the link's url joined through a decoded piece to the current
      // language code, with url2 under a second key.
      intent.putExtra(
          StringDecoder.decode("", ""),
          detailLink.url + StringDecoder.decode("",
              "") + LanguageHelper.getInstance().getLanguage(context))
      intent.putExtra(StringDecoder.decode("", ""), detailLink.url2)
      context.startActivity(intent)
    }

    fun startWorkoutList(activity: Activity?, data: WorkoutListData?,
        sourcePage: String? = null): Boolean {
      // Nothing is started and false is returned when the activity or data is null or data.isOk is
      // false; a null sourcePage is allowed and becomes empty in onCreate.
      if (data == null || activity == null || !data.isOk) return false
      val intent = Intent(activity, WorkoutListActivity::class.java)
      intent.putExtra(StringDecoder.decode("", ""), data)
      intent.putExtra(StringDecoder.decode("", ""), sourcePage)
      activity.startActivity(intent)
      return true
    }
  }

  override fun getLayoutId() = R.layout.activity_workout_list

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // Home closes the page, but the result still comes from super.
      android.R.id.home -> closePage()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onCreate(bundle: Bundle?) {
    sourcePage = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
    super.onCreate(bundle)
  }

  override fun initListeners() {
    // Assumes the base class has set an action bar; !! throws otherwise, and the title is cleared
    // so only the header texts show the name.
    supportActionBar!!.title = ""
  }

  override fun initViews() {
    // Views are looked up by raw resource ids; the nullable casts let a missing view become null,
    // which the later !! uses would then throw on.
    coverImage = findViewById<View>(2131362773) as ImageView?
    backgroundImage = findViewById<View>(2131362026) as ImageView?
    nameText = findViewById<View>(2131362812) as TextView?
    contentText = findViewById<View>(2131362779) as TextView?
    recyclerView = findViewById<View>(2131363970) as DataRecyclerView?
    detailLinkLayout = findViewById<View?>(2131363011) as ConstraintLayout?
    spacerView = findViewById(2131363708)
    detailLinkButton = findViewById<View>(2131362112) as TextView?
    coordinatorLayout = findViewById<View?>(2131362258) as CoordinatorLayout?
    appBarLayout = findViewById<View?>(2131362009) as AppBarLayout?
    backButton = findViewById<View>(2131362021) as ImageView?
    collapsedBackButton = findViewById<View>(2131362023) as ImageView?
    searchLayout = findViewById<View?>(2131364140) as ConstraintLayout?
    collapsedLayout = findViewById<View?>(2131364141) as ConstraintLayout?
    darkSearchView = findViewById<View?>(2131364149) as NoTouchSearchView?
    lightSearchView = findViewById<View?>(2131364150) as NoTouchSearchView?
    topSpace = findViewById(2131364610)
    setupFeedbackButton()
  }

  override fun initData() {
    ScreenInitializer.setup(this)
    PageInitializer.init(this)
    presenter = ExposureTracker2(this)
    val data = intent.getSerializableExtra(EXTRA_WORKOUT)
    // as? gives null both when the extra is absent and when it holds another type.
    workoutList = data as? WorkoutListData
    // With no list, a NullPointerException is reported and the page finishes without running any
    // setup that dereferences workoutList.
    if (workoutList == null) {
      ErrorReporter.getInstance()
          .report(this,
              NullPointerException(StringDecoder.decode("", "")))
      closePage()
    } else {
      ErrorReporter.getInstance().setContext(this, "WorkoutList:${workoutList!!.id}")
      ExploreAnalytics.logWorkoutListShow(this, workoutList!!.id.toInt())
      // Must run before setupAdapter and showWorkoutList, which both read loadMore.
      loadMore = WorkoutCatalog.isEnabledFor(workoutList!!.id)
      hideTopInsets()
      styleDarkSearchView()
      styleLightSearchView()
      bindHeader()
      // Binders must be registered before showWorkoutList hands items to the adapter, or no binder
      // would exist for those types when rows are bound.
      setupAdapter()
      showWorkoutList()
      setupScrollListener()
      backButton!!.setOnClickListener { closePage() }
      collapsedBackButton!!.setOnClickListener { closePage() }
      // Runs last, once the recycler view has its adapter and data.
      presenter?.init(coordinatorLayout, recyclerView, sourcePage)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter?.reset()
  }

  override fun getPageTag(): String {
    return StringDecoder.decode("", "")
  }

  override fun getPageName(): String {
    return StringDecoder.decode("", "")
  }

  override fun onResume() {
    super.onResume()
    presenter?.onResume()
  }

  override fun onPause() {
    super.onPause()
    presenter?.onPause()
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    return when (keyCode) {
      KeyEvent.KEYCODE_BACK -> {
        // The back key is consumed here and routed through closePage.
        closePage()
        true
      }
      else -> super.onKeyDown(keyCode, event)
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
  }

  fun setTop_space(view: View?) {
    topSpace = view
  }

  // Fades the collapsed header in while the app bar collapses.
  private fun setupScrollListener() {
    // Made visible but fully transparent so the scroll listener fades it in rather than popping it
    // in.
    collapsedLayout?.visibility = View.VISIBLE
    collapsedLayout?.alpha = 0f
    appBarLayout!!.addOnOffsetChangedListener(
        AppBarLayout.OnOffsetChangedListener { layout, offset ->
          val progress = offset.toFloat() / layout.totalScrollRange
          val alphaProgress = Math.abs(progress)
          collapsedLayout?.alpha = alphaProgress
          detailLinkLayout!!.alpha = 1 - alphaProgress
          toolbar.alpha = alphaProgress
        })
  }

  private fun closePage() {
    finish()
  }

  // Categories used to load extra workouts for the given list id.
  private fun getCategoryIds(id: Long): List<Int> {
    return when (id) {
      // Example: id 122 yields categories 2 and 3, and any id not listed falls back to category 0.
      121L -> listOf(0)
      122L -> listOf(2, 3)
      123L -> listOf(1)
      124L -> listOf(4)
      else -> listOf(0)
    }
  }

  private fun hideTopInsets() {
    collapsedLayout?.addTopMargin(topInset)
    searchLayout?.addTopMargin(topInset)
    toolbar.addTopMargin(topInset)
    topSpace?.addTopMargin(topInset)
  }

  private fun bindHeader() {
    val list = workoutList ?: return
    // A failed image load is caught and only printed, so the cover view keeps whatever it shows
    // from the layout.
    if (!TextUtils.isEmpty(list.coverImage)) {
      try {
        ImageLoaderUtils.loadImage(this, workoutList!!.coverImage).into(coverImage!!)
      } catch (e: Exception) {
        e.printStackTrace()
      }

    }
    // Empty name or content leaves the layout's own text in place.
    if (!TextUtils.isEmpty(workoutList!!.name)) {
      nameText!!.text = workoutList!!.name
    }
    if (!TextUtils.isEmpty(workoutList!!.content)) {
      contentText!!.text = workoutList!!.content
    }
    // With a link, the whole detail layout opens it; without one the button is hidden and the
    // click listener is removed, so a stale listener cannot stay attached.
    if (workoutList!!.detailLink != null) {
      detailLinkButton!!.visibility = View.VISIBLE
      detailLinkLayout!!.setOnClickListener {
        WorkoutListActivity.openWorkoutLink(this,
            workoutList!!.detailLink)
      }
    } else {
      detailLinkButton!!.visibility = View.GONE
      detailLinkLayout!!.setOnClickListener(null)
    }
  }

  private fun showWorkoutList() {
    // A fresh list copies the workouts and is shared by the recycler view's dataList and the
    // adapter, keeping both views of the data in step.
    val items = ArrayList<Any>()
    items.addAll(workoutList!!.workoutDataList)
    recyclerView?.dataList = items
    adapter.items = items
    if (loadMore) {
      loadExtraWorkouts()
    }
  }

  private fun setupAdapter() {
    recyclerView!!.layoutManager = LinearLayoutManager(this)
    adapter.register(WorkoutData::class.java,
        WorkoutCardAdapter3(workoutList!!.id, loadMore,
            object : ItemClickListener<WorkoutData> {
              override fun onItemViewClick(item: WorkoutData, position: Int, view: View) {}
              // position indexes workoutDataList directly because the list's own workouts always
              // fill the first rows, and any recommendation group row comes after them.
              override fun onItemClick(item: WorkoutData, position: Int) {
                try {
                  val workoutData = workoutList!!.workoutDataList[position]
                  // Tags the workout with the page info plus its id, for example page info x and
                  // workout 17 give x_17; a failure here is caught so the click still goes on.
                  workoutData.setFromPageInfo(workoutList!!
                      .formPageInfo + "_" + workoutData.id)
                  ExploreAnalytics.logWorkoutListClick(this@WorkoutListActivity,
                      workoutList!!.id.toInt(), workoutData.id)
                } catch (e: Exception) {
                  e.printStackTrace()
                }

                AnalyzeUtils.logDisEvent(this@WorkoutListActivity,
                    StringDecoder.decode("", ""))
                AnalyzeUtils.logEventWithValue(this@WorkoutListActivity,
                    StringDecoder.decode("", ""),
                    "${item.id}_click")
                AnalyzeUtils.logEventWithValue(this@WorkoutListActivity,
                    StringDecoder.decode("", ""),
                    "home_${item.id}_click")
                WorkoutTracker.recordClick(this@WorkoutListActivity, item.id)
                // The tapped item's tag is marked clicked only when startWorkoutAt reports that it
                // started the workout.
                if (WorkoutUtils.startWorkoutAt(this@WorkoutListActivity, position,
                        workoutList!!, 4,
                        "diswtlist_${workoutList!!.id}", StringDecoder.decode("", ""))) {
                  if (item.tag != null) {
                    item.tag.markClicked(this@WorkoutListActivity)
                  }
                }
              }
            }))
    adapter.register(WorkoutListData::class.java,
        WorkoutGroupAdapter(object : ItemClickListener<WorkoutData> {
          override fun onItemClick(item: WorkoutData, position: Int) {
            // A tap inside the recommendation group wraps just that workout in a new one-item list
            // and opens the intro at index 0.
            val list = WorkoutListData()
            list.workoutDataList = listOf(item)
            LWActionIntroActivity.launch(this@WorkoutListActivity, 0, list, 4,
                "diswtlistbt_${workoutList!!.id}", StringDecoder.decode("", ""))
          }

          override fun onItemViewClick(item: WorkoutData, position: Int, view: View) {}
        }))
    recyclerView!!.adapter = adapter
  }

  private fun loadExtraWorkouts() {
    // Extra workouts are fetched only when TestAbHelper.isNeverEnabled returns true; otherwise the
    // list stays as passed in.
    if (!TestAbHelper.isNeverEnabled(this)) {
      return
    }
    Thread { fetchExtraWorkouts(this) }.start()
  }

  private fun fetchExtraWorkouts(activity: WorkoutListActivity) {
    // Runs on the plain thread started above, so the recommender's work happens off the main
    // thread.
    val categories = activity.getCategoryIds(activity.workoutList!!.id)
    val recommended: List<WorkoutData> = WorkoutRecommender.recommendByParts(
        activity, categories)
    val recommendation = WorkoutListData()
    recommendation.workoutDataList = recommended
    // View and adapter updates are posted back to the main thread, since views may only be touched
    // there.
    activity.runOnUiThread {
      mergeExtraWorkouts(activity, recommendation)
    }
  }

  private fun mergeExtraWorkouts(activity: WorkoutListActivity,
      recommendation: WorkoutListData) {
    val items = ArrayList<Any>()
    // Rebuilds the rows as the original workouts followed by one WorkoutListData row for the group
    // binder; for example 5 workouts and 3 recommendations give 6 rows, and an empty
    // recommendation adds no group row.
    if (!activity.workoutList!!.workoutDataList.isEmpty()) {
      items.addAll(activity.workoutList!!.workoutDataList)
    }
    if (!recommendation.workoutDataList.isEmpty()) {
      items.add(recommendation)
    }
    activity.recyclerView?.dataList = items
    activity.adapter.items = items
    // A full refresh is needed because the item list is replaced rather than edited.
    activity.adapter.notifyDataSetChanged()
  }

  private fun styleLightSearchView() {
    try {
      // These returns leave the whole method, so a missing view or text field also skips the hint
      // and iconified setup after the try.
      if (lightSearchView == null) return
      val searchText = lightSearchView!!.findViewById<EditText?>(
          2131364148)
      if (searchText == null) return
      searchText.setTextColor(ContextCompat.getColor(this, 2131100077))
      searchText.setHintTextColor(ContextCompat.getColor(this, 2131100075))
      // One text size dimension is used when the current language equals the decoded code, another
      // for every other language.
      if (TextUtils.equals(LanguageHelper.getInstance().getLanguage(this),
              StringDecoder.decode("", ""))) {
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(2131166742))
      } else {
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(2131166754))
      }
      searchText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
      // Mirroring the search view and then its text again flips the layout while the text, scaled
      // twice by -1, still reads normally.
      if (LanguageHelper.getInstance().checkFlag(this)) {
        lightSearchView?.scaleX = -1f
        searchText.scaleX = -1f
      }
      val clearIcon = lightSearchView!!.findViewById<ImageView>(
          2131364142)
      clearIcon.setImageResource(2131231486)
      val searchIcon = lightSearchView!!.findViewById<ImageView>(
          2131364146)
      // A layout params type other than LinearLayout.LayoutParams throws here, and the catch ends
      // the styling at this point.
      val params = searchIcon.layoutParams as LinearLayout.LayoutParams
      params.leftMargin = 0
      searchIcon.layoutParams = params
      lightSearchView!!.findViewById<View>(
          2131364147).background = null
      lightSearchView!!.findViewById<View>(
          2131364437).background = null
    } catch (e: Exception) {
      e.printStackTrace()
    }

    lightSearchView?.setIconifiedByDefault(false)
    lightSearchView?.queryHint = getString(2131952192)
  }

  /**
   * Same steps as styleLightSearchView, but with one color for both text and hint and a white tint
   * on the search icon.
   */
  private fun styleDarkSearchView() {
    try {
      if (darkSearchView == null) return
      val searchText = darkSearchView!!.findViewById<EditText?>(
          2131364148)
      if (searchText == null) return
      searchText.setTextColor(ContextCompat.getColor(this, 2131101002))
      searchText.setHintTextColor(ContextCompat.getColor(this, 2131101002))
      if (TextUtils.equals(LanguageHelper.getInstance().getLanguage(this),
              StringDecoder.decode("", ""))) {
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(2131166742))
      } else {
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(2131166754))
      }
      searchText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
      if (LanguageHelper.getInstance().checkFlag(this)) {
        darkSearchView?.scaleX = -1f
        searchText.scaleX = -1f
      }
      val clearIcon = darkSearchView!!.findViewById<ImageView>(
          2131364142)
      clearIcon.setImageResource(2131231486)
      val searchIcon = darkSearchView!!.findViewById<ImageView>(
          2131364146)
      val params = searchIcon.layoutParams as LinearLayout.LayoutParams
      params.leftMargin = 0
      searchIcon.layoutParams = params
      darkSearchView!!.findViewById<View>(
          2131364147).background = null
      darkSearchView!!.findViewById<View>(
          2131364437).background = null
      // Same id as searchIcon above, so the tint lands on that icon.
      val searchImage = darkSearchView!!.findViewById<ImageView>(
          2131364146)
      searchImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    darkSearchView?.setIconifiedByDefault(false)
    darkSearchView?.queryHint = getString(2131952192)
    // Giving the search layout a click listener makes it clickable, so taps on it are consumed
    // there instead of reaching views beneath.
    searchLayout?.setOnClickListener(NoOpClickListener())
  }

  /**
   * Click listener that does nothing; it exists only to make a view consume taps.
   */
  private class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
  }
}
