/*
 * Wraps a replaceable ActionPlayer in a FrameLayout so layouts can host action playback. Every
 * control and query call goes to the current player. A null player turns controls into no-ops and
 * makes queries return false or zero. The three-argument constructor creates an ActionPlayerImpl
 * by default, and setPlayer can later swap it for another player and attach it to this view.
 */
package com.cytevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import action.ActionData;

import kotlin.jvm.internal.DefaultConstructorMarker;

import player.ActionPlayer;
import player.ActionPlayerImpl;

public final class ActionPlayView extends FrameLayout {
    /**
     * Nullable because setPlayer accepts null; each method reads it into a local once and
     * null-checks before delegating.
     */
    private ActionPlayer player;

    // Default-arguments constructor: bits set in mask select the default value of that argument.
    public ActionPlayView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // With mask 4, as passed from the two-argument constructor, attributeSet is kept and
        // defStyleAttr becomes 0; with mask 6, both fall back to null and 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ActionPlayView(Context context, AttributeSet attributeSet) {
        // Mask 4 asks only for the default defStyleAttr, so the inflated attributes still reach
        // the FrameLayout superclass.
        this(context, attributeSet, 0, 4, null);
    }

    public ActionPlayView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // A fresh player is built from the view's context on every construction, so the view plays
        // as soon as data is set, without a setPlayer call.
        this.player = new ActionPlayerImpl(context);
    }

    public final void start() {
        ActionPlayer actionPlayer = this.player;
        if (actionPlayer != null) {
            actionPlayer.start();
        }
    }

    public final boolean isPlaying() {
        ActionPlayer actionPlayer = this.player;
        // Reports false rather than throwing when no player is installed.
        return actionPlayer != null ? actionPlayer.isPlaying() : false;
    }

    public final void pause() {
        ActionPlayer actionPlayer = this.player;
        if (actionPlayer != null) {
            actionPlayer.pause();
        }
    }

    public final void setActionData(ActionData actionData) {
        ActionPlayer actionPlayer = this.player;
        if (actionPlayer != null) {
            actionPlayer.setActionData(actionData);
        }
    }

    public final void resume() {
        ActionPlayer actionPlayer = this.player;
        if (actionPlayer != null) {
            actionPlayer.resume();
        }
    }

    public final void stop() {
        ActionPlayer actionPlayer = this.player;
        if (actionPlayer != null) {
            actionPlayer.stop();
        }
    }

    public final int getCurrentPosition() {
        ActionPlayer actionPlayer = this.player;
        // Returns 0 when no player is installed, the same value a player at its start might give.
        return actionPlayer != null ? actionPlayer.getCurrentPosition() : 0;
    }

    public final long getDuration() {
        ActionPlayer actionPlayer = this.player;
        // The int literal 0 widens to long here for the no-player case.
        return actionPlayer != null ? actionPlayer.getDuration() : 0;
    }

    public final void setPlayGender(boolean playGender) {
        ActionPlayer actionPlayer = this.player;
        if (actionPlayer != null) {
            actionPlayer.setPlayGender(playGender);
        }
    }

    public final void setPlaySpeed(float f) {
        ActionPlayer actionPlayer = this.player;
        if (actionPlayer != null) {
            actionPlayer.setPlaySpeed(f);
        }
    }

    /**
     * Passing null detaches all playback; later calls become no-ops until another player is set.
     */
    public final void setPlayer(ActionPlayer actionPlayer) {
        this.player = actionPlayer;
        if (actionPlayer != null) {
            // Unlike the player built in the constructor, a player installed here is given this
            // view through attachView.
            actionPlayer.attachView(this);
        }
    }
}
