/*
 * Exposes the app-name and message string resource IDs, set once when the class loads.
 */
package app.core;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public final class ResStrings {

    static {
        titleRes = R.string.app_name;
        messageRes = R.string.message_mmb;
    }

    public static final int titleRes;
    public static final int messageRes;

}
