/*
 * Stores one list of ActionListVo for each (planId, variant) pair as a JSON string in a preference
 * file named from both values. The string goes through a delegate from stringPref under key
 * "plan_actions", with the KProperty in propertyDelegates as the property handle. getPlanActions
 * reads the string and parses it with Gson, and setPlanActions serializes a list and writes the
 * string back. Reading never throws: an empty string or a failed parse gives a new empty list.
 */
package com.cylalor.workouthelper.utils;

import com.google.gson.Gson;
import com.google.gson.avo.ActionListVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import prefs.BasePref;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class EditedWorkoutPlanSp extends BasePref {

    // property references handed to the preference delegate
    static final KProperty<Object>[] propertyDelegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(EditedWorkoutPlanSp.class, "planActionsJson", "getPlanActionsJson()Ljava/lang/String;", 0))};

    private final long planId;

    private final int variant;

    private final String spName;

    private final ReadWriteProperty planActionsDelegate;

    @Override
    public String prefName() {
        return this.spName;
    }

    public EditedWorkoutPlanSp(long planId, int variant) {
        // both providers use their defaults
        super();
        this.planId = planId;
        this.variant = variant;
        // For example, planId 7 and variant 2 give "custom_workout_plan_7_2", so each variant of a
        // plan has its own storage and editing one does not overwrite another.
        this.spName = "custom_workout_plan_" + this.planId + '_' + variant;
        // The default "" means a pair that was never written reads back as an empty string.
        this.planActionsDelegate = stringPref("", "plan_actions", false);
    }

    public final List<ActionListVo> getPlanActions() {
        String json = getPlanActionsJson2();
        // Gson returns null for an empty string, which the not-null check below would reject, so
        // the unwritten case is answered here first.
        if (json.length() == 0) {
            return new ArrayList();
        }
        try {
            Object obj = new Gson().fromJson(json, new TypeToken<List<ActionListVo>>() {
            }.getType());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "Gson().fromJson(planActi…ActionListVo>>() {}.type)");
            return (List) obj;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    public final String getPlanActionsJson2() {
        return (String) this.planActionsDelegate.getValue(this, propertyDelegates[0]);
    }

    public final void setPlanActions(List<? extends ActionListVo> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "actions");
        String json = new Gson().toJson(list);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(actions)");
        // The whole list is written as one string and replaces the previous JSON for this pair.
        setPlanActionsJson(json);
    }

    public final void setPlanActionsJson(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.planActionsDelegate.setValue(this, propertyDelegates[0], str);
    }
}
