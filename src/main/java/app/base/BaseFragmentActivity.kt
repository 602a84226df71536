/*
 * Gives subclasses one call that replaces a container's fragment in a single transaction.
 */
package app.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** An AppCompat screen that shows its content as fragments put into a container view. */
open class BaseFragmentActivity : AppCompatActivity() {
    fun replaceFragment(containerId: Int, fragment: Fragment, addToBackStack: Boolean, animate: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (animate) {
            // The animations are set before replace because a transaction applies them only to
            // operations added after them.
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        transaction.replace(containerId, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        // commit throws once the activity has saved its state.
        transaction.commit()
    }
}
