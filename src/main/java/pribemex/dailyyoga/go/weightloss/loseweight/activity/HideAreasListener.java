/*
 * Ends the back transition to level by clearing the busy flag, then setting the areas panel GONE;
 * impl.super() binds the inner superclass to the activity.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.animation.Animator;
import android.view.View;

class HideAreasListener extends GuideActivity.BusyStateListener {

    final GuideActivity activity;

    HideAreasListener(GuideActivity impl) {
        impl.super();
        this.activity = impl;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.areasPanel.getView().setVisibility(View.GONE);
    }
}
