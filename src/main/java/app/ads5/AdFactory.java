/*
 * Supplies the popup dialog by returning a new DefaultAdController on every getDialog call.
 */
package app.ads5;

import app.dialog2.DialogProvider;
import app.dialog2.PopupDialog;

public final class AdFactory implements DialogProvider {

    @Override
    public PopupDialog getDialog() {
        return new DefaultAdController();
    }
}
