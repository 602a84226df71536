package guide;

import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;

/**
 * The current-weight step: a picker in kg (unit 0) or lbs (unit 1); switching the unit converts
 * the picked value.
 */
public class WeightPanel extends GuidePanel {
    private static final float LB_PER_KG = 2.2046226f;
    protected final NumberPickerView picker;
    private final View metric;
    private final View imperial;
    private final float defaultKg;
    private int unit = -1;

    public WeightPanel(View view) {
        this(view, 60f);
    }

    WeightPanel(View view, float defaultKg) {
        super(view);
        this.defaultKg = defaultKg;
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

    public float getValue() {
        return picker.getValue();
    }

    /** Takes the unit last chosen in the guide: height unit 3 is imperial. */
    public void refresh() {
        setUnit(AppPrefs.getHeightUnit(view.getContext()) == 3 ? 1 : 0);
    }

    void setUnit(int newUnit) {
        if (newUnit == unit) return;
        float kg = unit == -1 ? defaultKg : unit == 0 ? picker.getValue() : picker.getValue() / LB_PER_KG;
        unit = newUnit;
        metric.setSelected(unit == 0);
        imperial.setSelected(unit == 1);
        if (unit == 0) {
            picker.setMaxValue(300);
            picker.setMinValue(20);
            picker.setValue(Math.round(kg));
        } else {
            picker.setMaxValue(660);
            picker.setMinValue(44);
            picker.setValue(Math.round(kg * LB_PER_KG));
        }
    }
}
