/*
 * Inflates the layout a subclass names into rootView and keeps the activity from onAttach in
 * mActivity. Once the activity is created, it runs two subclass hooks. Both hooks may read
 * rootView, so onCreateView must have run first.
 */
package app.action

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    lateinit var rootView: View

    protected lateinit var mActivity: Activity

    abstract fun getLayoutId(): Int

    open fun onPrepareArguments(savedInstanceState: Bundle?) {
    }

    open fun onViewReady(savedInstanceState: Bundle?) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments are read before onViewReady so that views can be set up from them.
        onPrepareArguments(savedInstanceState)
        onViewReady(savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }
}
