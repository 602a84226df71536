package core

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * A Fragment whose accessors also go by the short names the app's screens use.
 */
abstract class BaseFragment : Fragment() {
    // Accessors under their short names.
    open fun I0(): View? = view
    open fun Q(): FragmentActivity? = activity
    open fun Z(): Context? = context
    open fun E0(): String? = tag
    open fun O0(): Boolean = isAdded
    open fun P0(): Boolean = isDetached
    open fun Q0(): Boolean = isHidden
    open fun W0(): Boolean = isRemoving
    open fun a1(): Boolean = isVisible
    open fun J0(): LifecycleOwner = viewLifecycleOwner
    open fun k0(): LayoutInflater = layoutInflater
    open fun v0(): Resources = resources
    open fun h0(): FragmentManager = parentFragmentManager
    open fun m2(): FragmentActivity = requireActivity()
    open fun o2(): Context = requireContext()
    open fun q2(): View = requireView()
    open fun C0(resId: Int): String = getString(resId)
    open fun D0(resId: Int, vararg formatArgs: Any?): String = getString(resId, *formatArgs)
    open fun J2(intent: Intent) = startActivity(intent)
}
