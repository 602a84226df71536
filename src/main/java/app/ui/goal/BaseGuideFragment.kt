package app.ui.goal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import logging.Logger
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils

abstract class BaseGuideFragment : Fragment() {

    companion object {
        val TAG: String = StringDecoder.decode("", "")
    }

    // Reference to the host guide activity (null when hosted by another activity)
    @get:JvmName("guideActivityRef")
    protected var guideActivity: NewGuideActivity? = null

    fun getGuideActivity(): NewGuideActivity? = guideActivity

    /** Return the layout resource id of the subfragment */
    abstract fun getLayoutId(): Int

    /** Looks up the views once the fragment's view exists. */
    abstract fun initViews()

    /** Reads the arguments and fills the views. */
    abstract fun loadArguments()

    /** Mode passed to EdgeToEdgeUtils when applying padding to the fragment view. */
    protected open fun getDefaultMode(): Int = EdgeToEdgeUtils.NAVIGATION_BARS_TYPE

    /** Flag passed to the host activity when this fragment resumes. */
    open fun isEndOfGuide(): Boolean = false

    fun notifyProgress() {
        EdgeToEdgeUtils.applyPaddingToFragmentView(
            this, getDefaultMode(), true
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        guideActivity = context as? NewGuideActivity

        Logger.tag(TAG)
            .d("${javaClass.simpleName} onAttach")
    }

    private fun applyTopMargin(view: View, fragment: BaseGuideFragment) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams

        if (params.topMargin != 0) return

        val topPadding = (fragment.activity as? NewGuideActivity)
            ?.getSpaceTopContentHeight() ?: 0

        if (topPadding == 0) return

        params.topMargin = topPadding
        view.layoutParams = params
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Wrap the content in a full-size FrameLayout so that a top margin
        // for the activity's top area can be applied to it.
        if (usesGuideLayout() && context != null) {
            val topHeight = (activity as? NewGuideActivity)?.getSpaceTopContentHeight() ?: 0

            val wrapper = FrameLayout(requireContext())

            val content: View = inflater.inflate(getLayoutId(), container, false)

            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            if (!shouldSkipTopMargin()) {
                lp.topMargin = topHeight
            }

            wrapper.addView(content, lp)

            return wrapper
        }

        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Whether the content is wrapped in a FrameLayout that gets the activity's top height as top margin.
     */
    open fun usesGuideLayout(): Boolean = true

    /**
     * If true, skip adding the guide-style top margin to the fragment content.
     */
    open fun shouldSkipTopMargin(): Boolean = false

    protected fun findChildView(viewId: Int): View? {
        return view?.findViewById(viewId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the wrapped content still has no top margin, apply the activity's
        // top height to it once the view has been posted.
        if (view is FrameLayout && view.childCount == 1 && !shouldSkipTopMargin()) {
            val content = view.getChildAt(0)

            val lp = content.layoutParams as ViewGroup.MarginLayoutParams

            if (lp.topMargin == 0) {
                content.post {
                    applyTopMargin(content, this)
                }
            }
        }

        notifyProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (activity is NewGuideActivity) {
            (activity as NewGuideActivity).setTitleTextColor(isEndOfGuide())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        loadArguments()
    }

    fun isInvalidState(): Boolean {
        return isDetached || isRemoving || !isAdded || activity == null || requireActivity().isFinishing || requireActivity().isDestroyed
    }
}
