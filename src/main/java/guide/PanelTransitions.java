/*
 * Combines the slide animations of two GuidePanels into one set; the sign of the distance picks
 * the direction.
 */
package guide;

import android.animation.Animator;
import android.animation.AnimatorSet;

/** Two panels changing places: forward (crossIn) or back (fadeOut). */
public class PanelTransitions {

    /** Forward: in comes from the right while out leaves to the left. */
    public static Animator crossIn(GuidePanel in, GuidePanel out) {
        AnimatorSet set = new AnimatorSet();
        // Both slides run at once with the same distance: the incoming panel enters and the
        // outgoing one exits.
        set.playTogether(in.slide(false, 300), out.slide(true, 300));
        return set;
    }

    /** Back: in comes from the left while out leaves to the right. */
    public static Animator fadeOut(GuidePanel in, GuidePanel out) {
        AnimatorSet set = new AnimatorSet();
        // The negative distance mirrors crossIn's motion, while both panels still fade as in
        // crossIn.
        set.playTogether(in.slide(false, -300), out.slide(true, -300));
        return set;
    }
}
