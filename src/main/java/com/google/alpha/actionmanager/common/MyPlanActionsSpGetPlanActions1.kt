/*
 * Gson type token for List<ActionListVo>; subclassing keeps the generic element type at runtime.
 */
package com.google.alpha.actionmanager.common

import com.google.gson.avo.ActionListVo
import com.google.gson.reflect.TypeToken

class MyPlanActionsSpGetPlanActions1 internal constructor() : TypeToken<List<ActionListVo>>()
