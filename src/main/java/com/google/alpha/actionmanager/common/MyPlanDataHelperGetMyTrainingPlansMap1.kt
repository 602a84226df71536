/*
 * Gson type token keeping Map<Long, MyTrainingPlan> available at runtime for JSON deserialization.
 */
package com.google.alpha.actionmanager.common

import com.cylalor.workouthelper.vo.MyTrainingPlan
import com.google.gson.reflect.TypeToken

class MyPlanDataHelperGetMyTrainingPlansMap1 internal constructor() : TypeToken<Map<Long, MyTrainingPlan>>()
