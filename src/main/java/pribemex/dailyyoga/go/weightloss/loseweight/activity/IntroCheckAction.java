/*
 * Zero-argument Kotlin function bound to one activity: when run, it refreshes the views and
 * applies the completed state if the cover is loaded, otherwise it sets the cover-loaded flag to
 * false.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class IntroCheckAction extends Lambda<Unit> implements Function0<Unit> {
    final LWActionIntroActivity activity;

    IntroCheckAction(LWActionIntroActivity lWActionIntroActivity) {
        super(0);
        this.activity = lWActionIntroActivity;
    }

    public final void checkCoverState() {
        if (LWActionIntroActivity.getCoverLoaded(this.activity)) {
            LWActionIntroActivity.callRefreshViews(this.activity);
            // The completed state is applied only after the views have been refreshed.
            LWActionIntroActivity.applyCompletedState(this.activity);
            return;
        }
        LWActionIntroActivity.setCoverLoaded(this.activity, false);
    }

    @Override
    public Unit invoke() {
        // Function0 must return a value, so Unit.INSTANCE is returned after the check.
        checkCoverState();
        return Unit.INSTANCE;
    }
}
