package dd

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * A fragment of an AppCompat screen that keeps its activity as [_mActivity] (also [hostActivity])
 * while attached. [E] runs each time the fragment becomes visible to the user (resumed while not
 * hidden, or shown again), [q] each time it stops being visible.
 */
abstract class BaseFragment : Fragment() {
    protected lateinit var _mActivity: AppCompatActivity

    protected val hostActivity: AppCompatActivity get() = _mActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = context as AppCompatActivity
    }

    open fun E() {}

    open fun q() {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) E()
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) q()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) q() else E()
    }
}
