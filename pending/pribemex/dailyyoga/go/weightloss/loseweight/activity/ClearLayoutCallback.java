package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.widget.FrameLayout;

import cq.Callback;

public final class ClearLayoutCallback implements Callback {
    final FrameLayout $layout;
    final LWActionIntroActivityA activity;

    ClearLayoutCallback(FrameLayout frameLayout, LWActionIntroActivityA lWActionIntroActivityA) {
        this.$layout = frameLayout;
        this.activity = lWActionIntroActivityA;
    }

    /**
     * Clears the layout and drops the player reference before reloading unlock state, so the
     * reload never sees the old player.
     */
    @Override
    public void onComplete() {
        this.$layout.removeAllViews();
        LWActionIntroActivityA.setActionPlayer(this.activity, null);
        LWActionIntroActivityA.reloadUnlockState(this.activity);
    }
}
