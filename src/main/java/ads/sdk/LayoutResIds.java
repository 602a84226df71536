/*
 * Gathers the dialog, item and main layout resource ids for the ad views under package-local
 * names.
 */
package ads.sdk;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public final class LayoutResIds {
    public static final int layoutDialog = R.layout.dialog_static_banner;
    public static final int layoutItem = R.layout.item_network_banner;
    public static final int layoutMain = R.layout.layout_client;
}
