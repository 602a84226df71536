package pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import logging.Logger;

import app.strings.StringDecoder;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;

import reminders.ReminderScheduler;
import reminder.MainManager;
import config.AppConfig;

public class Receiver extends BroadcastReceiver {
    private void logEvent(Context context, String title) {
        AnalyzeUtils.logEventParams(context, StringDecoder.decode("", ""),
                new String[]{StringDecoder.decode("", "")}, new Object[]{title});
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        final String title = intent.getStringExtra(StringDecoder.decode("", ""));
        final long time = intent.getLongExtra(StringDecoder.decode("", ""), 0);
        MainManager.getInstance().refresh(context);

        if (action.endsWith(StringDecoder.decode("", ""))
                || action.endsWith(StringDecoder.decode("", ""))) {
            boolean isReCalculateAlert = action.endsWith(StringDecoder.decode("", ""));

            if (AppConfig.getInstance().enabled) {
                Logger.tag(StringDecoder.decode("", ""))
                        .log(StringDecoder.decode("", ""));
                return;
            }
            Logger.tag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + isReCalculateAlert);
            if (!isReCalculateAlert) {
                if (!MainManager.getInstance().canShow(context, time)) {
                    Logger.tag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""));
                    return;
                }

                if (!MainManager.getInstance().checkPermission(context, time)) {
                    Logger.tag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""));
                    return;
                }

                MainManager.getInstance().schedule(context, time);
            }

            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), title);
            logEvent(context, title);

            new ReminderScheduler(context).reschedule(isReCalculateAlert);
        } else if (action.endsWith(StringDecoder.decode("", ""))) {
            if (intent.hasExtra(StringDecoder.decode("", ""))) {
                boolean isAlertAfterDoneWon = intent.getBooleanExtra(StringDecoder.decode("", ""), false);
                String workoutName = intent.hasExtra(StringDecoder.decode("", "")) ? intent.getStringExtra(StringDecoder.decode("", "")) : null;
                if (isAlertAfterDoneWon) {
                    AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), workoutName);
                } else {
                    AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), workoutName);
                }
            }

            new ReminderScheduler(context).start();
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (action.endsWith(StringDecoder.decode("", ""))) {
            if (!AppConfig.getInstance().enabled) {
                final long startTime = intent.getLongExtra(StringDecoder.decode("", ""), 0);
                final int lastDayId = intent.getIntExtra(StringDecoder.decode("", ""), 0);
                final int lastWorkoutId = intent.getIntExtra(StringDecoder.decode("", ""), 0);
                new ReminderScheduler(context).schedule(startTime, lastDayId, lastWorkoutId);
            }
        } else if (action.endsWith(StringDecoder.decode("", ""))) {
            new ReminderScheduler(context).cancel(
                    intent.getIntExtra(StringDecoder.decode("", ""), 0),
                    intent.getIntExtra(StringDecoder.decode("", ""), 0),
                    intent.getIntExtra(StringDecoder.decode("", ""), 0)
            );
        }
    }
}
