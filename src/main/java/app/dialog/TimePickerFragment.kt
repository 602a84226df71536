/*
 * Shows a time picker set to the host's reminder time and writes the chosen hour and minute back
 * when the user saves. The callback comes from setListener or, if none was set, from the attaching
 * context. showIn adds the fragment to a container, and both buttons end in dismiss, which removes
 * it and reports onDismiss. The reveal-animation members mirror those of RevealAnimator.
 */
package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderItem

/**
 * Sets the time of a reminder over the screen that shows it: the host hands the reminder in
 * ([PickerCallback.getCurrentItem]) and gets it back with the chosen time.
 */
open class TimePickerFragment : Fragment() {

    interface FragmentListener {
        fun onFragmentAttached(fragment: Fragment?)
    }

    interface PickerCallback {
        fun getCurrentItem(): ReminderItem
        fun onReminderToggled(reminderItem: ReminderItem)
        fun onSkip()
        fun onDismiss()
    }

    private var callback: PickerCallback? = null

    fun setListener(listener: PickerCallback) {
        callback = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener set before attach takes priority. If the context doesn't implement
        // PickerCallback, callback stays null, so saving writes nothing and each button only
        // dismisses.
        if (callback == null) callback = context as? PickerCallback
        (context as? FragmentListener)?.onFragmentAttached(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_time_picker, container, false)
        val picker = view.findViewById<TimePicker>(R.id.time_picker)
        callback?.getCurrentItem()?.let {
            picker.hour = it.hour
            picker.minute = it.minute
        }
        view.findViewById<View>(R.id.btn_time_save).setOnClickListener {
            // getCurrentItem is called again here instead of being kept from view creation. The
            // time is written into whatever item it returns now, and that same object goes to
            // onReminderToggled.
            callback?.getCurrentItem()?.let {
                it.hour = picker.hour
                it.minute = picker.minute
                callback?.onReminderToggled(it)
            }
            dismiss()
        }
        view.findViewById<View>(R.id.btn_time_skip).setOnClickListener {
            callback?.onSkip()
            dismiss()
        }
        return view
    }

    fun showIn(manager: FragmentManager, containerId: Int, tag: String) {
        // commitAllowingStateLoss lets the add run even after the host has saved its state, though
        // the transaction is then not kept across a restore.
        manager.beginTransaction().add(containerId, this, tag).commitAllowingStateLoss()
    }

    /**
     * True from the add until a remove has been committed, when isRemoving becomes true.
     */
    fun isShowing(): Boolean = isAdded && !isRemoving

    fun dismiss() {
        // The remove only runs while the fragment is added, but onDismiss fires on every call, so
        // calling dismiss again notifies the host again.
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        callback?.onDismiss()
    }

    /**
     * Clears isRevealing before calling onRevealFinished and prints any exception instead of
     * letting it escape the animator callback.
     */
    private class FinishListenerOnEnd(private val owner: TimePickerFragment) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            try {
                owner.isRevealing = false
                owner.getAnimatedView()?.animate()?.setListener(null)
                owner.onRevealFinished()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class ClearListenerOnEnd(private val owner: TimePickerFragment) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            try { owner.getAnimatedView()?.animate()?.setListener(null) } catch (e: Exception) {}
        }
    }

    /** Cleared once the reveal animation has finished. */
    protected var isRevealing: Boolean = false

    protected open fun getAnimatedView(): View? {
        return null
    }

    protected open fun onRevealFinished() {
    }

}
