/*
 * Wraps a step's root view and builds its enter and exit animations; subclasses bind their own
 * controls to that view.
 */
package guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import anim.AnimUtil;

/** One step's panel of the legacy guide: its view and how it comes in and goes out. */
public abstract class GuidePanel {
    protected final View view;

    protected GuidePanel(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public Animator animateIn() {
        return slide(false, 300);
    }

    public Animator animateOut() {
        return slide(true, 300);
    }

    /**
     * Plays a fade and a horizontal move of the given distance together, passing the out flag to
     * both AnimUtil calls. animateIn and animateOut use 300, and PanelTransitions passes -300 for
     * going back.
     */
    Animator slide(boolean out, int distance) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(AnimUtil.fade(view, out, null), AnimUtil.moveHorizontal(view, distance, out, null));
        return set;
    }
}
