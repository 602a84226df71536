/*
 * Ends the back transition from birth year to height: clears the busy flag, then sets the birthday
 * panel GONE; impl.super() supplies the enclosing activity.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.animation.Animator;
import android.view.View;

class HideBirthdayListener extends GuideActivity.BusyStateListener {

    final GuideActivity activity;

    HideBirthdayListener(GuideActivity impl) {
        impl.super();
        this.activity = impl;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.birthdayPanel.getView().setVisibility(View.GONE);
    }
}
