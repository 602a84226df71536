package com.google.gson.avo

import java.io.Serializable

/**
 * One action of a workout's list: which exercise, how long or how many times ("s" for seconds),
 * the rest after it, and the action it replaced.
 */
open class ActionListVo : Serializable {
    @JvmField
    var actionId: Int = 0
    @JvmField
    var time: Int = 0
    @JvmField
    var unit: String = ""
    @JvmField
    var rest: Int = 0
    @JvmField
    var srcActionId: Int = 0
}
