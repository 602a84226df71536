/*
 * Four holders each expose R ids as @JvmField values, which Java callers read as static fields
 * named a and b.
 */
package app.ui2

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The resources BaseActivity names by holder: the toolbar and its text button, its menu, the back icon and its tint. */
object IdRes {
    @JvmField val a = R.id.action_save
    @JvmField val b = R.id.toolbar
}

object MenuRes {
    @JvmField val a = R.menu.menu_toolbar_text
}

object IntRes {
    @JvmField val a = R.drawable.ic_toolbar_back
}

object ColorRes {
    @JvmField val a = R.color.color_4a4a4a
}
