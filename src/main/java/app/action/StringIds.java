package app.action;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Texts of the 3D workout screens. */
public final class StringIds {
    public static final int voiceName = R.string.voice_test;
}
