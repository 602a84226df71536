package app.ads5;

import android.content.Context;

import androidx.annotation.NonNull;

import app.dialog2.DialogResult;
import app.dialog2.PopupDialog;

/**
 * Stand-in for the myTarget SDK's ad-choices popup (an outside ad service), as AdFactory hands it
 * out: no ad is ever shown here, so show and dismiss open nothing; a result is handed to the
 * listener.
 */
public final class DefaultAdController implements PopupDialog {
    private ResultListener listener;

    @Override
    public void show(@NonNull Context context) {
    }

    @Override
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleResult(@NonNull DialogResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public void dismiss() {
    }
}
