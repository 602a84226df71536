/*
 * The tap names only BUY_FROM_OFFER and passes no plan type, so the screen must use its own pick.
 * The cast to RetentionCallback happens at tap time.
 */
package card;

import android.view.View;

import an.RetentionAdapter;
import zn.RetentionCallback;

/** The retention page's buy button: buys the plan type picked in the plan picker. */
public class RetentionCard4 {
    private final View view;

    public RetentionCard4(View view) {
        this.view = view;
    }

    public void setup() {
        view.setOnClickListener(v -> ((RetentionCallback) view.getContext()).onPurchaseClick(RetentionAdapter.BUY_FROM_OFFER));
    }
}
