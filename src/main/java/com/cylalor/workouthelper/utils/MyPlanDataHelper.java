/*
 * Singleton preference store "my_training_plans" with three values: a JSON map from plan id to
 * MyTrainingPlan, an int rename code, and a long current plan id. Static fields start in textual
 * order, so INSTANCE is built before the static block, and that block then asks INSTANCE for the
 * three delegates. getMyTrainingPlan decodes the whole map on every call. It returns null for
 * missing or deleted plans, and otherwise attaches the action list read through MyPlanActionsSp.
 */
package com.cylalor.workouthelper.utils;

import com.google.gson.Gson;
import com.google.gson.avo.MyTrainingPlan;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import prefs.BasePref;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class MyPlanDataHelper extends BasePref {

    // property references handed to the preference delegates
    static final KProperty<Object>[] propertyDelegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(MyPlanDataHelper.class, "trainingPlansJson", "getTrainingPlansJson()Ljava/lang/String;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(MyPlanDataHelper.class, "renameCode", "getRenameCode()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(MyPlanDataHelper.class, "curPlanId", "getCurPlanId()J", 0))};

    /**
     * It must exist before the static block runs, because that block calls stringPref, intPref and
     * longPref on it.
     */
    public static final MyPlanDataHelper INSTANCE = new MyPlanDataHelper();

    private static final String prefName = "my_training_plans";

    private static final ReadWriteProperty trainingPlansJsonDelegate;

    private static final ReadWriteProperty renameCodeDelegate;

    private static final ReadWriteProperty curPlanIdDelegate;

    @Override
    public String prefName() {
        return prefName;
    }

    private MyPlanDataHelper() {
        // both providers use their defaults
        super();
    }

    private final Map<Long, MyTrainingPlan> getMyTrainingPlansMap() {
        // The getter is called twice, and each call reads the stored value again through the
        // delegate.
        if (getTrainingPlansJson2().length() == 0) {
            return new HashMap();
        }
        try {
            Object obj = new Gson().fromJson(getTrainingPlansJson2(), new TypeToken<Map<Long, MyTrainingPlan>>() {
            }.getType());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "Gson().fromJson(training…TrainingPlan>>() {}.type)");
            return (Map) obj;
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap();
        }
    }

    public final MyTrainingPlan getMyTrainingPlan(long planId) {
        Map<Long, MyTrainingPlan> plans = getMyTrainingPlansMap();
        // An empty map covers both no stored JSON and a parse failure.
        if (plans.isEmpty()) {
            return null;
        }
        // The long id is boxed to Long, which matches the Long keys the TypeToken tells Gson to
        // produce.
        MyTrainingPlan plan = plans.get(planId);
        if (plan == null) {
            return null;
        }
        // Deleted plans stay in the stored map but are reported as absent.
        if (plan.isDeleted()) {
            return null;
        }
        // The plan object is decoded fresh on each call, so setting its actions here does not
        // change the stored JSON. An id of -5, for example, reads the file for 5.
        plan.setActions(new MyPlanActionsSp(Math.abs(planId)).getPlanActions());
        return plan;
    }

    public final String getTrainingPlansJson2() {
        return (String) trainingPlansJsonDelegate.getValue(this, propertyDelegates[0]);
    }

    static {
        // Defaults: "" for the plans JSON, so the map starts empty; 1 for the rename code; 0 for
        // the current plan id.
        ReadWriteProperty delegate = INSTANCE.stringPref("", "my_training_plans_json", false);
        trainingPlansJsonDelegate = delegate;
        Integer defaultRenameCode = 1;
        delegate = INSTANCE.intPref(defaultRenameCode, "my_training_rename_code", true);
        renameCodeDelegate = delegate;
        Long defaultPlanId = 0L;
        delegate = INSTANCE.longPref(defaultPlanId, "current_plan_id_record", true);
        curPlanIdDelegate = delegate;
    }
}
