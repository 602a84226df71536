package pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import logging.DebugLog;

import strings.StringDecryptor;

import analytics.AnalyticsTracker;

import reminders.ReminderScheduler;
import reminders.ReminderManager;
import config.AppConfig;

public class Receiver extends BroadcastReceiver {
    private void logEvent(Context context, String title) {
        AnalyticsTracker.trackEvent(context, StringDecryptor.decrypt("", ""),
                new String[]{StringDecryptor.decrypt("", "")}, new Object[]{title});
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        final String title = intent.getStringExtra(StringDecryptor.decrypt("", ""));
        final long time = intent.getLongExtra(StringDecryptor.decrypt("", ""), 0);
        ReminderManager.getInstance().refresh(context);

        if (action.endsWith(StringDecryptor.decrypt("", ""))
                || action.endsWith(StringDecryptor.decrypt("", ""))) {
            boolean isReCalculateAlert = action.endsWith(StringDecryptor.decrypt("", ""));

            if (AppConfig.getInstance().enabled) {
                DebugLog.tag(StringDecryptor.decrypt("", ""))
                        .log(StringDecryptor.decrypt("", ""));
                return;
            }
            DebugLog.tag(StringDecryptor.decrypt("", "")).log(StringDecryptor.decrypt("", "") + isReCalculateAlert);
            if (!isReCalculateAlert) {
                if (!ReminderManager.getInstance().canShow(context, time)) {
                    DebugLog.tag(StringDecryptor.decrypt("", "")).log(StringDecryptor.decrypt("", ""));
                    return;
                }

                if (!ReminderManager.getInstance().checkPermission(context, time)) {
                    DebugLog.tag(StringDecryptor.decrypt("", "")).log(StringDecryptor.decrypt("", ""));
                    return;
                }

                ReminderManager.getInstance().schedule(context, time);
            }

            AnalyticsTracker.trackEventValue(context, StringDecryptor.decrypt("", ""), title);
            logEvent(context, title);

            new ReminderScheduler(context).reschedule(isReCalculateAlert);
        } else if (action.endsWith(StringDecryptor.decrypt("", ""))) {
            if (intent.hasExtra(StringDecryptor.decrypt("", ""))) {
                boolean isAlertAfterDoneWon = intent.getBooleanExtra(StringDecryptor.decrypt("", ""), false);
                String workoutName = intent.hasExtra(StringDecryptor.decrypt("", "")) ? intent.getStringExtra(StringDecryptor.decrypt("", "")) : null;
                if (isAlertAfterDoneWon) {
                    AnalyticsTracker.trackEventValue(context, StringDecryptor.decrypt("", ""), workoutName);
                } else {
                    AnalyticsTracker.trackEventValue(context, StringDecryptor.decrypt("", ""), workoutName);
                }
            }

            new ReminderScheduler(context).start();
            AnalyticsTracker.trackEventValue(context, StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""));
        } else if (action.endsWith(StringDecryptor.decrypt("", ""))) {
            if (!AppConfig.getInstance().enabled) {
                final long startTime = intent.getLongExtra(StringDecryptor.decrypt("", ""), 0);
                final int lastDayId = intent.getIntExtra(StringDecryptor.decrypt("", ""), 0);
                final int lastWorkoutId = intent.getIntExtra(StringDecryptor.decrypt("", ""), 0);
                new ReminderScheduler(context).schedule(startTime, lastDayId, lastWorkoutId);
            }
        } else if (action.endsWith(StringDecryptor.decrypt("", ""))) {
            new ReminderScheduler(context).cancel(
                    intent.getIntExtra(StringDecryptor.decrypt("", ""), 0),
                    intent.getIntExtra(StringDecryptor.decrypt("", ""), 0),
                    intent.getIntExtra(StringDecryptor.decrypt("", ""), 0)
            );
        }
    }
}
