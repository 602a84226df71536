/*
 * Contract for a popup that is shown in a Context and dismissed on demand, takes results through
 * handleResult, and accepts a ResultListener.
 */
package app.dialog2;

import android.content.Context;

import androidx.annotation.NonNull;

public interface PopupDialog {
    void show(@NonNull Context context);
    void setListener(ResultListener listener);
    void handleResult(@NonNull DialogResult result);
    void dismiss();
    interface ResultListener {
        void onResult(@NonNull DialogResult result);
    }
}
