/*
 * Wires the three plan options to the hosting RetentionCallback and marks the picked one selected.
 * TYPES and OPTION_IDS are matched by index, so they must keep the same length and order. refresh
 * only reads getSelectedType, so it can be run again whenever the pick changes.
 */
package card;

import android.view.View;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import zn.RetentionCallback;

/** The retention page's plan picker: plan types 2, 3 and 4, the picked one selected. */
public class RetentionCard1 {
    private static final int[] TYPES = {2, 3, 4};
    private static final int[] OPTION_IDS = {R.id.retention_option_2, R.id.retention_option_3, R.id.retention_option_4};

    private final View view;

    public RetentionCard1(View view) {
        this.view = view;
    }

    /** Wires each option to the screen (the card's activity), then shows the picked one. */
    public void setup() {
        // The view's context must implement RetentionCallback, or this cast fails.
        RetentionCallback callback = (RetentionCallback) view.getContext();
        for (int i = 0; i < TYPES.length; i++) {
            final int type = TYPES[i];
            view.findViewById(OPTION_IDS[i]).setOnClickListener(v -> callback.onTypeSelected(type, false));
        }
        refresh(callback);
    }

    public void refresh(RetentionCallback callback) {
        for (int i = 0; i < TYPES.length; i++) {
            view.findViewById(OPTION_IDS[i]).setSelected(callback.getSelectedType() == TYPES[i]);
        }
    }
}
