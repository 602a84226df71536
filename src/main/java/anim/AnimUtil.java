/*
 * Builds one unstarted ObjectAnimator per call on a single view property, alpha or translation,
 * and passes it through build, which sets the shared duration and adds the optional listener. Each
 * method picks its start and end values from the out flag, so the caller must still start it or
 * put it in a set.
 */
package anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Single-view animators of the legacy guide and profile setup: a fade and slides by a distance in
 * px. With out true the view leaves (fades to 0, slides away), else it arrives at its place.
 */
public class AnimUtil {

    private static Animator build(ObjectAnimator animator, Animator.AnimatorListener listener) {
        // Every animator here runs 480 ms, so changing this value retimes them all.
        animator.setDuration(480);
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    public static Animator fade(View view, boolean out, Animator.AnimatorListener listener) {
        return build(ObjectAnimator.ofFloat(view, View.ALPHA, out ? 1f : 0f, out ? 0f : 1f), listener);
    }

    /** Arrives from the right, leaves to the left. */
    public static Animator moveHorizontal(View view, int distance, boolean out, Animator.AnimatorListener listener) {
        // Example with distance 100: arriving runs translationX from 100 to 0, leaving runs from 0
        // to -100.
        return build(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, out ? 0f : distance, out ? -distance : 0f), listener);
    }

    /** Arrives from below, leaves downwards. */
    public static Animator moveVertical(View view, int distance, boolean out, Animator.AnimatorListener listener) {
        return build(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, out ? 0f : distance, out ? distance : 0f), listener);
    }

    /** Arrives from above, leaves upwards. */
    public static Animator moveOut(View view, int distance, boolean out, Animator.AnimatorListener listener) {
        // Mirror of moveVertical: the sign of distance is flipped on both ends, so distance 50
        // arrives from -50.
        return build(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, out ? 0f : -distance, out ? -distance : 0f), listener);
    }
}
