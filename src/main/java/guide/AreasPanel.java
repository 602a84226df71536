/*
 * Binds the four toggle views, in IDS order, to the four public flags. Each tap flips the view's
 * selected state, copies it into the matching flag and tells the listener. reset clears both the
 * flags and the views without notifying anyone.
 */
package guide;

import android.view.View;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The focus-area step: arm, belly, butt and leg, each toggled by a tap. */
public class AreasPanel extends GuidePanel {

    public interface OnAreasChanged {
        void onAreasChanged(boolean selected);
    }

    /**
     * The order matters: the click handler maps index 0 to 3 onto arm, belly, butt and leg.
     */
    private static final int[] IDS = {R.id.guide_area_arm, R.id.guide_area_belly, R.id.guide_area_butt, R.id.guide_area_leg};
    public boolean arm;
    public boolean belly;
    public boolean butt;
    public boolean leg;
    private OnAreasChanged listener;

    public AreasPanel(View view) {
        super(view);
        for (int i = 0; i < IDS.length; i++) {
            // Copied into a final local so that each lambda keeps its own index.
            final int area = i;
            view.findViewById(IDS[i]).setOnClickListener(v -> {
                boolean selected = !v.isSelected();
                v.setSelected(selected);
                if (area == 0) arm = selected;
                else if (area == 1) belly = selected;
                else if (area == 2) butt = selected;
                else leg = selected;
                // The listener gets only the tapped area's new state, not which area it was. With
                // no listener set, taps still update the flags.
                if (listener != null) listener.onAreasChanged(selected);
            });
        }
    }

    public void setOnAreasChanged(OnAreasChanged listener) {
        this.listener = listener;
    }

    public void reset() {
        arm = belly = butt = leg = false;
        for (int id : IDS) {
            view.findViewById(id).setSelected(false);
        }
    }
}
