package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.app.Activity;

import java.util.Stack;

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity;

public class ActivityStack {
    private static Stack<Activity> activities;
    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activities == null) {
            return;
        }
        if (activity != null) {
            activity.finish();
            activities.remove(activity);
        }
    }

    public void finishActivitiesOfClass(Class<?> targetClass) {
        if (activities == null) {
            return;
        }
        try {
            for (Activity activity : activities.toArray(new Activity[0])) {
                if (activity.getClass().equals(targetClass)) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity findActivity(Class<?> targetClass) {
        if (activities == null) {
            return null;
        }
        for (Activity activity : activities) {
            if (activity != null && activity.getClass().equals(targetClass)) {
                return activity;
            }
        }
        return null;
    }

    public Activity findIndexActivity() {
        if (activities == null || activities.size() == 0) {
            return null;
        }
        for (Activity activity : activities) {
            if (activity instanceof LWIndexActivity && isAlive(activity)) {
                return activity;
            }
        }
        return null;
    }

    /** Whether the activity is alive and kept on this stack (a screen's banner loads only then). */
    public boolean isAllowed(Activity activity) {
        return isAlive(activity) && activities != null && activities.contains(activity);
    }

    public void removeActivity(Activity activity) {
        if (activities == null) {
            return;
        }
        if (activity != null) {
            activities.remove(activity);
        }
    }
}
