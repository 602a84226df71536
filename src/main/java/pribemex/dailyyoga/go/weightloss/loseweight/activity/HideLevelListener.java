/*
 * Ends the back transition from level to goals: clears the busy flag, then sets the level panel
 * GONE; impl.super() binds the inner superclass to the activity.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.animation.Animator;
import android.view.View;

class HideLevelListener extends GuideActivity.BusyStateListener {

    final GuideActivity activity;

    HideLevelListener(GuideActivity impl) {
        impl.super();
        this.activity = impl;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.levelPanel.getView().setVisibility(View.GONE);
    }
}
