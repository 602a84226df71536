/*
 * Shows a set of reasons for disliking an exercise. Each choice logs an analytics event tagged
 * with the item id from the arguments, then hands control back to the host activity's current
 * fragment. newInstance stores the id under "id", and onPrepareArguments reads it before
 * onViewReady binds the views and wires the click handlers.
 */
package app.action

import android.os.Bundle
import android.view.View
import action.ActionFragment
import app.core.EventLogger
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import ui.PreviewInfo

open class DislikeReasonFragment : BaseFragment() {

    private var itemId = 0
    private lateinit var closeTv: View
    private lateinit var hardTv: View
    private lateinit var hurtedTv: View
    private lateinit var container: View
    private lateinit var dontknowTv: View

    companion object {
        /**
         * Use this factory rather than the constructor: without the "id" argument, getInt yields 0
         * and every logged label carries item 0.
         */
        fun newInstance(id:Int): DislikeReasonFragment {
            val args = Bundle()
            args.putInt("id",id)
            val fragment = DislikeReasonFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Does nothing once the fragment is detached or when the host is not ActionActivity. Otherwise
     * an ActionFragment is told to show its dislike view and a FeedbackFragment to hide it.
     */
    private fun notifyParentFragment() {
        if (isAdded && activity != null) {
            if (mActivity is ActionActivity) {
                val wa: ActionActivity = mActivity as ActionActivity
                val fragment = wa.getCurrFragment()
                if (fragment is ActionFragment) {
                    fragment.showDislikeFragment()
                } else if (fragment is FeedbackFragment) {
                    fragment.hideDislikeFragment()
                }
            }
        }
    }

    private fun bindViews() {
        hardTv = rootView.findViewById(ViewIds.hardTv)
        dontknowTv = rootView.findViewById(ViewIds.dontknowTv)
        hurtedTv = rootView.findViewById(ViewIds.hurtedTv)
        closeTv = rootView.findViewById(ViewIds.closeTv)
        container = rootView.findViewById(ViewIds.dislikeContainer)
    }

    override fun getLayoutId() = LayoutIds.fragmentDislikeReason

    override fun onPrepareArguments(savedInstanceState: Bundle?) {
        super.onPrepareArguments(savedInstanceState)
        arguments?.let {
            itemId = it.getInt("id")
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        bindViews()
        // An empty listener still makes the container clickable, so taps on its background are
        // consumed rather than reaching views behind it.
        container.setOnClickListener {

        }
        // Each label ends in the choice index: close 0, hard 1, don't know 2, hurt 3. For example,
        // item 7 answered "hard" logs prefix->7->1.
        closeTv.setOnClickListener {
            EventLogger.logEvent(mActivity,"exe_click_dislike_reason","${PreviewInfo.logPrefix(this)}->$itemId->0")

            notifyParentFragment()
        }

        hardTv.setOnClickListener {
            EventLogger.logEvent(mActivity,"exe_click_dislike_reason","${PreviewInfo.logPrefix(this)}->$itemId->1")
            notifyParentFragment()
        }

        dontknowTv.setOnClickListener {
            EventLogger.logEvent(mActivity,"exe_click_dislike_reason","${PreviewInfo.logPrefix(this)}->$itemId->2")

            notifyParentFragment()
        }

        hurtedTv.setOnClickListener {
            EventLogger.logEvent(mActivity,"exe_click_dislike_reason","${PreviewInfo.logPrefix(this)}->$itemId->3")
            notifyParentFragment()
        }
    }
}
