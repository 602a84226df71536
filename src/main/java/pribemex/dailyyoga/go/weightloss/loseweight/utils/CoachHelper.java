package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import app.prefs.ProgressUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

/**
 * The workout's coach: who she is for this user (Jessica for women, Kathy for men, as the guide
 * shows them) and the coach voice screen, opened for a result so the workout reloads after it.
 */
public final class CoachHelper {

    public static final Companion companion = new Companion();

    /**
     * The coach voice screen of the voice settings, by name while it waits outside the build; its
     * own CoachVoiceActivity.start(activity, source, planId, day, videoId, requestCode) takes the
     * same arguments.
     */
    private static final String COACH_SCREEN = "pribemex.dailyyoga.go.weightloss.loseweight.activity.CoachVoiceActivity";

    public static final class Companion {

        public void openCoach(Activity activity, String source, long workoutId, int day, int videoId, int requestCode) {
            Intent intent = new Intent().setClassName(activity, COACH_SCREEN);
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        /** Bit 4 of mask leaves videoId at its default, 0. */
        public static void openCoach$default(Companion companion, Activity activity, String source, long workoutId,
                                             int day, int videoId, int requestCode, int mask, Object marker) {
            companion.openCoach(activity, source, workoutId, day, (mask & 16) != 0 ? 0 : videoId, requestCode);
        }

        public String getCoachName(Context context) {
            return context.getString(ProgressUtils.isTagLevelOne(context) ? R.string.coach_name_jessica : R.string.coach_name_kathy);
        }

        /** The coach's portrait when plain, else the one beside a goal. */
        public int getCoachImage(Context context, boolean plain) {
            if (ProgressUtils.isTagLevelOne(context)) {
                return plain ? R.drawable.ic_coach_jessica : R.drawable.ic_coach_jessica_goal;
            }
            return plain ? R.drawable.ic_coach_kathy : R.drawable.ic_coach_kathy_goal;
        }
    }
}
