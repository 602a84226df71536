package core

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * A Fragment whose lifecycle callbacks and accessors also go by the short names the app's screens
 * use: each callback runs after the framework's own step (i1 = onCreate, m1 = onCreateView,
 * c1 = onActivityCreated, F1 = onStart, D1 = onResume, y1 = onPause, G1 = onStop, p1 =
 * onDestroyView, n1 = onDestroy, q1 = onDetach, ...).
 */
abstract class BaseFragment : Fragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        f1(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        i1(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        m1(inflater, container, savedInstanceState)

    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        c1(savedInstanceState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        I1(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        F1()
    }

    override fun onResume() {
        super.onResume()
        D1()
    }

    override fun onPause() {
        super.onPause()
        y1()
    }

    override fun onStop() {
        super.onStop()
        G1()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        E1(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        p1()
    }

    override fun onDestroy() {
        super.onDestroy()
        n1()
    }

    override fun onDetach() {
        super.onDetach()
        q1()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        s1(hidden)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? = j1(transit, enter, nextAnim)

    open fun f1(context: Context) {}
    open fun i1(savedInstanceState: Bundle?) {}
    open fun m1(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)
    open fun c1(savedInstanceState: Bundle?) {}
    open fun I1(savedInstanceState: Bundle?) {}
    open fun F1() {}
    open fun D1() {}
    open fun y1() {}
    open fun G1() {}
    open fun E1(outState: Bundle) {}
    open fun p1() {}
    open fun n1() {}
    open fun q1() {}
    open fun s1(hidden: Boolean) {}
    open fun j1(transit: Int, enter: Boolean, nextAnim: Int): Animation? = super.onCreateAnimation(transit, enter, nextAnim)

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
