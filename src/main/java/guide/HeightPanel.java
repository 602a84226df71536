package guide;

import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;

/** The height step: a picker in cm (unit 0) or inches (unit 1); switching converts the value. */
public class HeightPanel extends GuidePanel {
    private static final float CM_PER_INCH = 2.54f;
    private final NumberPickerView picker;
    private final View metric;
    private final View imperial;
    private int unit = -1;

    public HeightPanel(View view) {
        super(view);
        picker = view.findViewById(R.id.guide_picker);
        metric = view.findViewById(R.id.guide_unit_metric);
        imperial = view.findViewById(R.id.guide_unit_imperial);
        metric.setOnClickListener(v -> setUnit(0));
        imperial.setOnClickListener(v -> setUnit(1));
        refresh();
    }

    public NumberPickerView getPicker() {
        return picker;
    }

    public int getUnit() {
        return unit;
    }

    public float getCm() {
        return picker.getValue();
    }

    public int getInches() {
        return picker.getValue();
    }

    /** Takes the unit last chosen in the guide: height unit 3 is imperial. */
    public void refresh() {
        setUnit(AppPrefs.getHeightUnit(view.getContext()) == 3 ? 1 : 0);
    }

    private void setUnit(int newUnit) {
        if (newUnit == unit) return;
        float cm = unit == -1 ? 165f : unit == 0 ? picker.getValue() : picker.getValue() * CM_PER_INCH;
        unit = newUnit;
        metric.setSelected(unit == 0);
        imperial.setSelected(unit == 1);
        if (unit == 0) {
            picker.setMaxValue(250);
            picker.setMinValue(100);
            picker.setValue(Math.round(cm));
        } else {
            picker.setMaxValue(98);
            picker.setMinValue(39);
            picker.setValue(Math.round(cm / CM_PER_INCH));
        }
    }
}
