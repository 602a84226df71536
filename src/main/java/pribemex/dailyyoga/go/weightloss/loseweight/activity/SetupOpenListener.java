/*
 * Ends the closing animation by clearing the busy flag and then calling openSetupProfile, which
 * starts the next screen and finishes the guide.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.animation.Animator;

class SetupOpenListener extends GuideActivity.BusyStateListener {

    final GuideActivity activity;

    SetupOpenListener(GuideActivity impl) {
        impl.super();
        activity = impl;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.openSetupProfile();
    }
}
