/*
 * Builds a single enter animation for the card's view.
 */
package guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import anim.AnimUtil;

/** The plan card of the profile set-up's last step: it slides up into place as it fades in. */
public class WorkoutCardHolder {
    private final View view;

    public WorkoutCardHolder(View view) {
        this.view = view;
    }

    public Animator enterAnimator() {
        AnimatorSet set = new AnimatorSet();
        // The fade and a 76-unit vertical move run together; setDuration on the set overrides each
        // child's duration, so both take 480 ms.
        set.playTogether(AnimUtil.fade(view, false, null), AnimUtil.moveVertical(view, 76, false, null));
        set.setDuration(480);
        return set;
    }
}
