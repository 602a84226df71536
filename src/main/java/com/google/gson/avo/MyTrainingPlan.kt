/*
 * Serializable training plan holding its action list, exercise count, timestamps and a deleted
 * flag.
 */
package com.google.gson.avo

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MyTrainingPlan(
    var id: Long = 0L,
    var name: String = "",
    var exerciseCount: Int = 0, // 最大支持2147483647
    var createTime: Long = 0L,
    var updateTime: Long = 0L,
    var actions: MutableList<ActionListVo> = mutableListOf(),
    var isDeleted: Boolean = false
) : Serializable
