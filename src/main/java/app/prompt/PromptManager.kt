/*
 * One shared instance from get() holds the bound activity and its listener. setListener must come
 * before bind, because bind calls onReady at once and a listener set later is not called.
 */
package app.prompt

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView

/**
 * The feedback prompt of the custom-workout screens: a screen sets its listener and binds itself;
 * the listener hears once the screen is bound, and shows the prompt (an icon with its words as
 * the description) in the container it chooses. Unbinding drops the listener.
 */
class PromptManager private constructor() {
    private var listener: PromptCallback? = null
    private var activity: Activity? = null

    fun setListener(listener: PromptCallback?) {
        this.listener = listener
    }

    fun bind(activity: Activity) {
        this.activity = activity
        listener?.onReady()
    }

    fun unbind(activity: Activity) {
        // Only the activity still bound may unbind, so a screen that closes after another one
        // bound leaves the newer binding alone.
        if (this.activity === activity) {
            this.activity = null
            listener = null
        }
    }

    fun show(activity: Activity, container: ViewGroup, iconRes: Int, text: String) {
        // Calls from any other activity are ignored; each accepted call adds another icon to the
        // container.
        if (this.activity !== activity) return
        val icon = ImageView(activity)
        icon.setImageResource(iconRes)
        icon.contentDescription = text
        container.addView(icon)
    }

    companion object {
        private val instance = PromptManager()

        @JvmStatic
        fun get(): PromptManager = instance
    }
}
