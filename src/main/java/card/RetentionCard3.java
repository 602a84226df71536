/*
 * setup makes the whole card view the close button. The cast to RetentionCallback happens only
 * when the card is tapped.
 */
package card;

import android.view.View;

import zn.RetentionCallback;

/** The retention page's "no thanks": closes the page the screen's way. */
public class RetentionCard3 {
    private final View view;

    public RetentionCard3(View view) {
        this.view = view;
    }

    public void setup() {
        view.setOnClickListener(v -> ((RetentionCallback) view.getContext()).onClose());
    }
}
