package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Views of the workout screens, under the names their classes use. */
public final class ViewIds {
    public static final int videoContainer = R.id.video_container;
    public static final int videoUrlText = R.id.video_url_text;
}
