/*
 * AlertDialog builder that applies one fixed theme resource to every dialog it builds.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class ThemedDialogBuilder extends AlertDialog.Builder {
    public ThemedDialogBuilder(Context context) {
        super(context, 2132018550);
    }
}
