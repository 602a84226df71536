/*
 * Serializable plan record holding an id, name, exercise count, create and update times, an action
 * list and a deleted flag, each with a default value.
 */
package com.cylalor.workouthelper.vo

import com.google.gson.avo.ActionListVo
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MyTrainingPlan(
    var id: Long = 0,
    var name: String = "",
    var exerciseCount: Int = 0,
    var createTime: Long = 0,
    var updateTime: Long = 0,
    var actions: List<ActionListVo> = ArrayList(),
    var isDeleted: Boolean = false
) : Serializable
