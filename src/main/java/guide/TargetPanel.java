/*
 * Reuses the weight step with a 55 kg start instead of 60 kg.
 */
package guide;

import android.view.View;

/** The target-weight step: the weight picker, starting a little under the usual current weight. */
public class TargetPanel extends WeightPanel {

    public TargetPanel(View view) {
        super(view, 55f);
    }
}
