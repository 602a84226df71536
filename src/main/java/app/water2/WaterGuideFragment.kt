/*
 * Shows a guide screen offering to turn on drink reminders: onCreateView inflates the layout, and
 * onViewCreated binds the title, content area and toolbar before wiring them and sizing the top
 * image. Tapping the content area logs an event tagged with the origin code given to newInstance,
 * enables the water module, records and schedules the next reminder, then opens the water screen
 * by intent action and finishes the host activity.
 */
package app.water2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import dd.BaseFragment
import waterplan.DataManagerProvider
import waterplan.LayoutIds
import waterplan.StringIds
import waterplan.ViewIds
import app.water.AlarmPrefs
import app.water.WaterPlanPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AdGate

class WaterGuideFragment : BaseFragment() {
    private var titleView: TextView? = null

    private var contentLayout: LinearLayout? = null

    private var toolbar: Toolbar? = null

    companion object {
        private const val EXTRA_FROM = "extra_from"

        /**
         * The origin code goes into the arguments; readers fall back to -1 when it is absent and
         * pass it to both the analytics event and the launched intent.
         */
        fun newInstance(from: Int): WaterGuideFragment {
            val fragment = WaterGuideFragment()
            val args = Bundle()
            args.putInt(EXTRA_FROM, from)
            fragment.arguments = args
            return fragment
        }
    }

    private fun setupViews(){
        titleView?.let {
            setTitleText(view = it)
        }

        contentLayout?.setOnClickListener { view ->
            if (!isAdded) return@setOnClickListener
            AdGate.logIfAllowed(
                _mActivity,
                "drink_turnon_click",
                (arguments?.getInt(EXTRA_FROM, -1) ?: -1).toString()
            )
            // The next reminder time is read and saved before scheduleAlarm runs, and the next
            // screen starts only after both; finishing the host removes it from the back stack.
            WaterPlanPrefs.moduleEnable = true
            AlarmPrefs.installAlarmDrink = DataManagerProvider.getDataManager(_mActivity).reminderManager.nextReminderTime()
            DataManagerProvider.getDataManager(_mActivity).reminderManager.scheduleAlarm()
            val intent = Intent("pribemex.dailyyoga.go.weightloss.loseweight.water.action")
            intent.putExtra(EXTRA_FROM, arguments?.getInt(EXTRA_FROM, -1) ?: -1)
            startActivity(intent)
            _mActivity.finish()
        }

        toolbar?.title = ""
        // Alpha 0 of 255 makes the toolbar background fully transparent; the cast on the next line
        // throws if the host is not an AppCompatActivity.
        toolbar?.background?.alpha = 0
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener { view -> _mActivity.onBackPressed() }
        _mActivity.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
    }

    /*** 根据屏幕高度计算图片高度* 640 336* */
    private fun adjustImageHeight() {
        // Scales the image to the screen with the ratio 336/640, so a 1920 px screen gives 1920 *
        // 336 / 640 = 1008 px; view!! holds because this runs from onViewCreated.
        val drinkImage = view!!.findViewById<ImageView>(ViewIds.drink_image)
        val layoutParams = drinkImage.layoutParams as ConstraintLayout.LayoutParams
        val screenHeight: Int = getScreenHeight(_mActivity)
        layoutParams.height = (screenHeight * 336.0f / 640).toInt()
        drinkImage.layoutParams = layoutParams
    }

    private fun setTitleText(view: TextView) {
        var context: Context = this.context!!
        var title =
            context.getString(StringIds.water_guide_title)
        // The title resource is parsed as HTML, so its markup renders as styled text.
        view.text = HtmlCompat.fromHtml(
            title, HtmlCompat.FROM_HTML_MODE_COMPACT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById(ViewIds.title_text)
        contentLayout = view.findViewById(ViewIds.content_layout)
        toolbar = view.findViewById(ViewIds.toolbar)
        // setupViews must follow the findViewById calls because it reads those fields; views
        // missing from the layout stay null and are skipped by the safe calls.
        setupViews()
        adjustImageHeight()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_water_guide, container, false)
    }

    /*** 获取屏幕高度* @param context 上下文* @return 屏幕高度(px)*/
    fun getScreenHeight(context: Context): Int {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        // 获取屏幕高度(px)
        return displayMetrics.heightPixels
    }

}
