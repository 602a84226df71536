/*
 * Turns the platform callbacks into ordered subclass hooks, all empty by default.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

/**
 * Base of the content dialogs that name their layout and bind it once it is set: [findViews],
 * [initViews] and [setupViews] in that order, then [hideShade] once the content is live.
 * [onShowContent] runs each time the dialog starts showing; dismissing [release]s it, then
 * [onClosed].
 */
abstract class BaseDialog2(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    /** The layout's root, the panel the dialogs move in and out. */
    val panelLayout: ViewGroup by lazy {
        // Lazily takes the first child of the window's content frame, the inflated layout root,
        // and caches it. Read before setContentView, it finds no child and the cast throws.
        findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come first so the following hooks can find the layout's views.
        setContentView(getLayoutId())
        findViews()
        initViews()
        setupViews()
        hideShade()
    }

    open fun findViews() {}

    open fun initViews() {}

    open fun setupViews() {}

    open fun hideShade() {}

    override fun onStart() {
        super.onStart()
        onShowContent()
    }

    open fun onShowContent() {}

    open fun release() {
        onRelease()
    }

    open fun onRelease() {}

    open fun onClosed() {}

    override fun dismiss() {
        // release runs while the window is still up and onClosed only after the platform dismiss,
        // so onClosed sees a dismissed dialog.
        release()
        super.dismiss()
        onClosed()
    }
}
