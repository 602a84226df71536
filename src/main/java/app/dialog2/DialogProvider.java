/*
 * Supplies a non-null PopupDialog to code that needs one shown.
 */
package app.dialog2;

import androidx.annotation.NonNull;

public interface DialogProvider {
    @NonNull
    PopupDialog getDialog();
}
