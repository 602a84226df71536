/*
 * Animator listener base that ignores start, cancel and repeat events and hands only the end event
 * to a subclass through handleAnimationEnd.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.animation.Animator;

public abstract class AnimatorEndAdapter implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        handleAnimationEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    protected abstract void handleAnimationEnd(Animator animation);
}
