/*
 * Configures the unit picker with a 165 cm start, the centimetre and inch ranges, and the
 * inches-per-centimetre factor.
 */
package guide;

import android.view.View;

/** The height step: a picker in cm (unit 0) or inches (unit 1); switching converts the value. */
public class HeightPanel extends UnitPickerPanel {
    private static final float CM_PER_INCH = 2.54f;

    public HeightPanel(View view) {
        super(view, 165f, 1 / CM_PER_INCH, new int[]{100, 250}, new int[]{39, 98});
    }

    /**
     * Both getters return the same picker value; only getUnit tells whether that value is in
     * centimetres or inches.
     */
    public float getCm() {
        return picker.getValue();
    }

    public int getInches() {
        return picker.getValue();
    }
}
