/*
 * Binds five toggle views to five public flags by goal index. A tap flips the view, sets the flag
 * and notifies the listener. Only the weight-loss goal is also written to preferences, at once.
 */
package guide;

import android.view.View;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;

/**
 * The goals step: any of five goals, each toggled by a tap. Choosing weight loss or not is kept
 * under "weight_loss", which picks the guide's flow (with or without focus areas and target weight).
 */
public class HelpPanel extends GuidePanel {

    public interface OnChangeListener {
        void onChanged(boolean selected);
    }

    public boolean weightLoss;
    public boolean betterSleep;
    public boolean painRelief;
    public boolean bodyRelax;
    public boolean postureCorrection;
    private OnChangeListener listener;

    public HelpPanel(View view) {
        super(view);
        bind(R.id.guide_help_weight_loss, 0);
        bind(R.id.guide_help_better_sleep, 1);
        bind(R.id.guide_help_pain_relief, 2);
        bind(R.id.guide_help_body_relax, 3);
        bind(R.id.guide_help_posture, 4);
    }

    /**
     * goal picks the flag in the switch: 0 is weight loss, 1 sleep, 2 pain relief and 3 relax; any
     * other value falls through to posture.
     */
    private void bind(int id, int goal) {
        view.findViewById(id).setOnClickListener(v -> {
            boolean selected = !v.isSelected();
            v.setSelected(selected);
            switch (goal) {
                case 0:
                    weightLoss = selected;
                    // Written on every tap, deselects included, so the stored value always follows
                    // the latest toggle of this goal.
                    AppPrefs.putBoolean(v.getContext(), "weight_loss", selected);
                    break;
                case 1:
                    betterSleep = selected;
                    break;
                case 2:
                    painRelief = selected;
                    break;
                case 3:
                    bodyRelax = selected;
                    break;
                default:
                    postureCorrection = selected;
                    break;
            }
            // Reports only the tapped goal's new state. A listener that needs to know whether any
            // goal is still selected must read the five flags.
            if (listener != null) listener.onChanged(selected);
        });
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void reset() {
        // Clears the flags and the views but not the stored weight_loss value, and does not call
        // the listener.
        weightLoss = betterSleep = painRelief = bodyRelax = postureCorrection = false;
        for (int id : new int[]{R.id.guide_help_weight_loss, R.id.guide_help_better_sleep, R.id.guide_help_pain_relief,
                R.id.guide_help_body_relax, R.id.guide_help_posture}) {
            view.findViewById(id).setSelected(false);
        }
    }
}
