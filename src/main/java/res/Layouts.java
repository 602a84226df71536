/*
 * Holds the YouTube video screen's layout id, copied from the app's R class.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Layouts of the workout screens, under the names their classes use. */
public final class Layouts {
    public static final int activityYoutubeVideo = R.layout.activity_youtube_video;
}
