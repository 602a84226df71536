/*
 * Builds the fallback colour from fixed red, green and blue components; Color.rgb makes it fully
 * opaque.
 */
package xf

import android.graphics.Color

/** Colour the ring and ripple views draw in when their layout gives none. */
object ColorDefaults {
    fun defaultColor(): Int = Color.rgb(0x4B, 0xBC, 0xAD)
}
