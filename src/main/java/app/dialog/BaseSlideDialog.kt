package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

abstract class BaseSlideDialog : DialogFragment() {

    private lateinit var outsideView: ViewGroup
    private lateinit var contentView: ViewGroup
    private lateinit var backgroundView: View
    private lateinit var spaceView: Space

    private var dismissListener: OnDismissListener? = null
    private var dismissing = false
    private var animatedIn = false
    private var firstShow = true

    private val screenHeight: Int by lazy { computeScreenHeight() }
    private var minSpaceHeight: Int = -1

    interface OnDismissListener {
        fun onDismiss()
    }

    interface HostCallback {
        fun onDialogAttached(dialog: BaseSlideDialog, tag: String?)
    }

    abstract fun getContentLayoutId(): Int
    abstract fun setupContent()
    abstract fun setupViews()

    fun setMinSpaceHeight(height: Int): BaseSlideDialog {
        minSpaceHeight = height
        return this
    }

    fun setDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            EdgeToEdgeUtils.setShortEdgesCutoutInFragmentDialog(this)
            setupWindowInsets()
            rootView = inflater.inflate(R.layout.dialog_base_root_landscape, container, false)
        } else {
            rootView = inflater.inflate(R.layout.dialog_base_root, container, false)
        }

        rootView.findViewById<ViewStub>(R.id.content_stub).apply {
            layoutResource = getContentLayoutId()
            inflate()
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savedInstanceState?.let {
            minSpaceHeight = it.getInt(StringDecoder.decode("", ""), -1)
        }

        bindViews()
        setupViews()
        setupContent()
        setupClickListeners()

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            adjustSpaceWhenLaidOut()
        }
    }

    private fun bindViews() {
        outsideView = requireView().findViewById(R.id.outside)
        contentView = requireView().findViewById(R.id.content)
        backgroundView = requireView().findViewById(R.id.bg)
        spaceView = requireView().findViewById(R.id.space)

        EdgeToEdgeUtils.applyInsetsPaddingListener(contentView, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE)

        backgroundView.alpha = 0f
        contentView.visibility = View.INVISIBLE
    }

    private fun setupClickListeners() {
        outsideView.setOnClickListener { dismissWithAnimation() }
        // Swallow clicks on the content so they don't reach the outside view
        contentView.setOnClickListener { }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            (context as? HostCallback)?.onDialogAttached(this, tag)
        } catch (e: Exception) {
            LogUtils.log(
                StringDecoder.decode("", ""),
                "Error in onAttach: ${e.message}"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.noAnimationDialog)
    }

    override fun onStart() {
        super.onStart()

        setupDialogWindow()

        if (firstShow && !animatedIn) {
            animateIn()
            animatedIn = true
        } else {
            showWithoutAnimation()
        }
        firstShow = false
    }

    private fun setupDialogWindow() {
        dialog?.apply {
            EdgeToEdgeUtils.configureFullScreenDialog(this)
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    if (dismissing) {
                        return@setOnKeyListener true
                    }
                    dismissWithAnimation()
                    return@setOnKeyListener true
                }
                false
            }
        }
    }

    private fun showWithoutAnimation() {
        backgroundView.alpha = 1f
        contentView.visibility = View.VISIBLE
        contentView.translationY = 0f
        onContentShown()
    }

    open fun onContentShown() {
        // Subclasses can override
    }

    private fun animateIn() {
        backgroundView.animate()
            .alpha(1f)
            .setDuration(300)
            .start()

        val screenHeight = requireContext().getScreenDimension().toFloat()

        contentView.translationY = screenHeight
        contentView.visibility = View.VISIBLE

        contentView.animate()
            .translationY(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismissing = false
                    onContentShown()
                    contentView.animate().setListener(null)
                }
            })
            .start()
    }

    open fun dismissWithAnimation() {
        if (dismissing) return
        dismissing = true
        animateOut()
    }

    private fun animateOut() {
        backgroundView.animate()
            .alpha(0f)
            .setDuration(300)
            .setStartDelay(100)
            .start()

        contentView.animate()
            .translationY(requireContext().getScreenDimension().toFloat())
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismissing = false
                    contentView.animate().setListener(null)
                    dismissListener?.onDismiss()

                    if (isAdded) {
                        try {
                            dismiss()
                        } catch (ex: IllegalStateException) {
                            dismissAllowingStateLoss()
                        }
                    } else {
                        dismissAllowingStateLoss()
                    }
                }
            })
            .start()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissListener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), minSpaceHeight)
        outState.putString(StringDecoder.decode("", ""), tag)
    }

    private fun computeScreenHeight(): Int {
        val baseActivity = requireActivity()
        return baseActivity.getDecorViewHeight()
    }

    fun adjustSpaceWhenLaidOut() {
        if (minSpaceHeight < 0) return
        contentView.post { applySpaceHeight(this) }
    }

    companion object {
        private fun applySpaceHeight(dialog: BaseSlideDialog) {
            try {
                val contentHeight = dialog.contentView.height
                LogUtils.log(
                    StringDecoder.decode("", ""),
                    "Content Height: $contentHeight, Screen Height: ${dialog.screenHeight}, Min Space Height: ${dialog.minSpaceHeight}"
                )

                EdgeToEdgeUtils.applyInsetsWithBlock(
                    view = dialog.spaceView,
                    type = EdgeToEdgeUtils.DEFAULT_INSETS_TYPE
                ) { _, insets ->
                    if (contentHeight > dialog.screenHeight - dialog.minSpaceHeight - insets.bottom) {
                        val contentLayoutParams = dialog.contentView.layoutParams
                        val contentParams = contentLayoutParams as? ConstraintLayout.LayoutParams
                        contentParams?.height = 0
                        dialog.contentView.layoutParams = contentParams

                        val spaceLayoutParams = dialog.spaceView.layoutParams
                        val spaceParams = spaceLayoutParams as? ConstraintLayout.LayoutParams
                        spaceParams?.height = dialog.minSpaceHeight + insets.bottom
                        dialog.spaceView.layoutParams = spaceParams
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun DialogFragment.setupWindowInsets() {
        dialog?.run {
            window?.run {
                val windowInsetsController = WindowCompat.getInsetsController(this, decorView)
                windowInsetsController?.apply {
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    hide(WindowInsetsCompat.Type.systemBars())
                }
            }
        }
    }

    fun Context.getScreenDimension(): Int {
        val systemResources: Resources = resources

        val displayMetrics = systemResources.displayMetrics
        return if (systemResources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            displayMetrics.heightPixels
        } else {
            displayMetrics.widthPixels
        }
    }

    fun Activity.getDecorViewHeight(): Int {
        val decorView = window.decorView
        return decorView.height
    }
}
