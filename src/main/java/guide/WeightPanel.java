/*
 * Configures the unit picker with kilogram and pound ranges and the pounds-per-kilogram factor.
 */
package guide;

import android.view.View;

/**
 * The current-weight step: a picker in kg (unit 0) or lbs (unit 1); switching the unit converts
 * the picked value.
 */
public class WeightPanel extends UnitPickerPanel {
    private static final float LB_PER_KG = 2.2046226f;

    public WeightPanel(View view) {
        this(view, 60f);
    }

    /**
     * Package-private so that TargetPanel can start from a different default weight.
     */
    WeightPanel(View view, float defaultKg) {
        super(view, defaultKg, LB_PER_KG, new int[]{20, 300}, new int[]{44, 660});
    }

    public float getValue() {
        return picker.getValue();
    }
}
