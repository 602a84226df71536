/*
 * Picks the coach's name string and portrait drawable by one test, ProgressUtils.isTagLevelOne,
 * and opens CoachVoiceActivity through its companion. Every call goes through the single static
 * companion, which keeps no state. The $default variant follows Kotlin's default-argument
 * convention: a set bit in the mask means the caller left that argument out.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.app.Activity;
import android.content.Context;

import app.prefs.ProgressUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.activity.CoachVoiceActivity;

/**
 * The workout's coach: who she is for this user (Jessica for women, Kathy for men, as the guide
 * shows them) and the coach voice screen, opened for a result so the workout reloads after it.
 */
public final class CoachHelper {

    /**
     * Shared by every caller; Companion has no fields, so one instance serves them all.
     */
    public static final Companion companion = new Companion();

    public static final class Companion {

        public void openCoach(Activity activity, String source, long workoutId, int day, int videoId, int requestCode) {
            // Passes every argument unchanged to CoachVoiceActivity's start; the requestCode is
            // what the calling screen later matches in its result.
            CoachVoiceActivity.Companion.start(activity, source, workoutId, day, videoId, requestCode);
        }

        /** Bit 4 of mask leaves videoId at its default, 0. */
        public static void openCoach$default(Companion companion, Activity activity, String source, long workoutId,
                                             int day, int videoId, int requestCode, int mask, Object marker) {
            // Example: mask 16 with videoId 42 opens with videoId 0, while mask 0 passes 42
            // through; other bits and the marker are ignored.
            companion.openCoach(activity, source, workoutId, day, (mask & 16) != 0 ? 0 : videoId, requestCode);
        }

        public String getCoachName(Context context) {
            // True selects the first name string and false the second; getCoachImage keys off the
            // same test, so the name and the picture always agree.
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
