/*
 * Public fields, defaulting to an empty name and zero speed, that Java callers read directly.
 */
package model

import java.io.Serializable

/** One named animation speed of an exercise. */
class PlaySpeed : Serializable {
    @JvmField
    var name: String = ""
    @JvmField
    var speed: Int = 0
}
