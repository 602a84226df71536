/*
 * Ends the back transition from goals to gender: clears the busy flag, then sets the help panel
 * GONE; impl.super() binds the inner superclass to the activity.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.animation.Animator;
import android.view.View;

class HideHelpListener extends GuideActivity.BusyStateListener {

    final GuideActivity activity;

    HideHelpListener(GuideActivity impl) {
        impl.super();
        this.activity = impl;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.helpPanel.getView().setVisibility(View.GONE);
    }
}
