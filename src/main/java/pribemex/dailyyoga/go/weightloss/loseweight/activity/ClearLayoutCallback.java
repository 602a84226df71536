/*
 * Callback that, on completion, empties the given frame layout, sets the activity's action player
 * to null and reloads the activity's unlock state, in that order.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.widget.FrameLayout;

import cq.Callback;

public final class ClearLayoutCallback implements Callback {
    final FrameLayout $layout;
    final LWActionIntroActivity activity;

    /**
     * Only stores both references; nothing runs until onComplete is called.
     */
    ClearLayoutCallback(FrameLayout frameLayout, LWActionIntroActivity lWActionIntroActivity) {
        this.$layout = frameLayout;
        this.activity = lWActionIntroActivity;
    }

    @Override
    public void onComplete() {
        this.$layout.removeAllViews();
        LWActionIntroActivity.setActionPlayer(this.activity, null);
        LWActionIntroActivity.reloadUnlockState(this.activity);
    }
}
