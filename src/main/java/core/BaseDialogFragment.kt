package core

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * A DialogFragment whose accessors also go by the short names the app's screens use.
 */
abstract class BaseDialogFragment : DialogFragment() {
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

    // DialogFragment members under their short names.
    open fun V2(): Dialog? = dialog
    open fun S2() = dismiss()
    open fun T2() = dismissAllowingStateLoss()
    open fun g3(manager: FragmentManager, tag: String?) = show(manager, tag)
}
