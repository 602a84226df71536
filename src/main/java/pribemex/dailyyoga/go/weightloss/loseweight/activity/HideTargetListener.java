/*
 * Ends the back transition from target to current weight: clears the busy flag, then sets the
 * target panel GONE; impl.super() binds the inner superclass.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.animation.Animator;
import android.view.View;

class HideTargetListener extends GuideActivity.BusyStateListener {

    final GuideActivity activity;

    HideTargetListener(GuideActivity impl) {
        impl.super();
        this.activity = impl;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.targetPanel.getView().setVisibility(View.GONE);
    }
}
