package com.google.gson.avo

import java.io.Serializable

/** One day of a plan: its name and the actions done that day. */
class DayVo : Serializable {
    @JvmField
    var name: String = ""
    @JvmField
    var dayList: List<ActionListVo> = ArrayList()
}
