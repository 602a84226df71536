/*
 * Reads the action list of one plan from a preference file named per plan id, where it is kept as
 * a JSON string under key "plan_actions". getPlanActions takes the string from the delegate and
 * parses it with Gson into a list of ActionListVo. It has no empty-string check before parsing.
 * For the default "", Gson yields null, the not-null check throws, and the catch returns an empty
 * list, so callers also get an empty list on malformed data.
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

public final class MyPlanActionsSp extends BasePref {

    // property references handed to the preference delegate
    static final KProperty<Object>[] propertyDelegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(MyPlanActionsSp.class, "planActionsJson", "getPlanActionsJson()Ljava/lang/String;", 0))};

    private final long planId;

    private final String spName;

    private final ReadWriteProperty planActionsDelegate;

    @Override
    public String prefName() {
        return this.spName;
    }

    public MyPlanActionsSp(long planId) {
        // both providers use their defaults
        super();
        this.planId = planId;
        // For example, planId 42 gives "my_plan_actions_42". MyPlanDataHelper passes Math.abs of
        // the id, so a negative id and its positive form read the same file.
        this.spName = "my_plan_actions_" + this.planId;
        this.planActionsDelegate = stringPref("", "plan_actions", false);
    }

    public final List<ActionListVo> getPlanActions() {
        try {
            Object obj = new Gson().fromJson(getPlanActionsJson3(), new TypeToken<List<ActionListVo>>() {
            }.getType());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "Gson().fromJson(planActi…ActionListVo>>() {}.type)");
            return (List) obj;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    public final String getPlanActionsJson3() {
        return (String) this.planActionsDelegate.getValue(this, propertyDelegates[0]);
    }
}
