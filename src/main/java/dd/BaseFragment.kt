/*
 * Funnels lifecycle and hide/show changes into one visible/invisible pair. onResume and onPause
 * count only while the fragment is not hidden, and onHiddenChanged covers showing and hiding while
 * it is resumed.
 */
package dd

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * A fragment of an AppCompat screen that keeps its activity as [_mActivity] (also [hostActivity])
 * while attached. [onVisible] runs each time the fragment becomes visible to the user (resumed while not
 * hidden, or shown again), [onInvisible] each time it stops being visible.
 */
abstract class BaseFragment : Fragment() {
    protected lateinit var _mActivity: AppCompatActivity

    protected val hostActivity: AppCompatActivity get() = _mActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not an AppCompatActivity, and reading _mActivity before
        // onAttach throws because it is lateinit.
        _mActivity = context as AppCompatActivity
    }

    open fun onVisible() {}

    open fun onInvisible() {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) onVisible()
    }

    override fun onPause() {
        super.onPause()
        // Skipped while hidden, because onHiddenChanged already reported invisible when the
        // fragment was hidden.
        if (!isHidden) onInvisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onInvisible() else onVisible()
    }
}
