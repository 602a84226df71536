/*
 * Ends the back transition from height to target weight: clears the busy flag, then sets the
 * height panel GONE; impl.super() binds the inner superclass to the activity.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.animation.Animator;
import android.view.View;

class HideHeightFromTargetListener extends GuideActivity.BusyStateListener {

    final GuideActivity activity;

    HideHeightFromTargetListener(GuideActivity impl) {
        impl.super();
        this.activity = impl;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.heightPanel.getView().setVisibility(View.GONE);
    }
}
