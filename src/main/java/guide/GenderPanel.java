/*
 * Treats two views as a one-of-two choice, coding male as 1 and female as 2. The constructor shows
 * the starting gender, and each tap marks the chosen view and reports its code.
 */
package guide;

import android.view.View;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The gender step: male (1) or female (2); a tap selects one and tells the listener. */
public class GenderPanel extends GuidePanel {

    public interface OnGenderChanged {
        void onGenderChanged(int gender);
    }

    private final View male;
    private final View female;

    public GenderPanel(View view, OnGenderChanged listener, int gender) {
        super(view);
        male = view.findViewById(R.id.guide_gender_male);
        female = view.findViewById(R.id.guide_gender_female);
        // A starting gender other than 1 or 2 leaves both views unselected.
        male.setSelected(gender == 1);
        female.setSelected(gender == 2);
        male.setOnClickListener(v -> select(1, listener));
        female.setOnClickListener(v -> select(2, listener));
    }

    private void select(int gender, OnGenderChanged listener) {
        male.setSelected(gender == 1);
        female.setSelected(gender == 2);
        // Called on every tap, even when the gender did not change; the listener given to the
        // constructor must not be null.
        listener.onGenderChanged(gender);
    }
}
