/*
 * Contract for a view that shows time progress against a maximum, with settable color and
 * visibility.
 */
package app.ads5;

import android.view.View;

public interface ProgressIndicator {
    View getView();

    void setColor(int i);

    void setMaxTime(float f);

    void setTimeChanged(float f);

    void setVisible(boolean z);
}
