/*
 * A single choice among three views. A tap records its index in level, marks only that view and
 * reports the index. -1 means nothing is chosen.
 */
package guide;

import android.view.View;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The level step: beginner (0), intermediate (1) or advanced (2); a tap picks one at once. */
public class LevelPanel extends GuidePanel {

    public interface OnLevelSelected {
        void onLevelSelected(int level);
    }

    private static final int[] IDS = {R.id.guide_level_beginner, R.id.guide_level_intermediate, R.id.guide_level_advanced};
    public int level = -1;
    private OnLevelSelected listener;

    public LevelPanel(View view) {
        super(view);
        for (int i = 0; i < IDS.length; i++) {
            final int picked = i;
            view.findViewById(IDS[i]).setOnClickListener(v -> {
                // select runs before the listener, so the listener can already read the updated
                // level.
                select(picked);
                if (listener != null) listener.onLevelSelected(picked);
            });
        }
    }

    private void select(int picked) {
        level = picked;
        for (int i = 0; i < IDS.length; i++) {
            // With picked at -1 no index matches, which is how reset clears every view.
            view.findViewById(IDS[i]).setSelected(i == picked);
        }
    }

    public void setOnLevelSelected(OnLevelSelected listener) {
        this.listener = listener;
    }

    public void reset() {
        select(-1);
    }
}
