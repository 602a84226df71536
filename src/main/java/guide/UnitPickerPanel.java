/*
 * Shares one picker between a metric and an imperial scale. The constructor wires the two unit
 * views and calls refresh, which picks the unit from preferences; setUnit then rescales the
 * current value into the new unit's range. Subclasses supply the default metric value, the
 * conversion factor and both ranges.
 */
package guide;

import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;

/**
 * A guide step with a picker in a metric unit (unit 0) or an imperial one (unit 1); switching the
 * unit converts the picked value.
 */
public abstract class UnitPickerPanel extends GuidePanel {
    protected final NumberPickerView picker;
    private final View metric;
    private final View imperial;
    private final float defaultMetric;
    /**
     * Imperial units per metric unit: multiplying converts metric to imperial, and dividing goes
     * back.
     */
    private final float imperialPerMetric;
    private final int[] metricRange;
    private final int[] imperialRange;
    /**
     * Stays -1 until the first setUnit, so that first call starts from defaultMetric instead of
     * reading the picker.
     */
    private int unit = -1;

    UnitPickerPanel(View view, float defaultMetric, float imperialPerMetric, int[] metricRange, int[] imperialRange) {
        super(view);
        this.defaultMetric = defaultMetric;
        this.imperialPerMetric = imperialPerMetric;
        this.metricRange = metricRange;
        this.imperialRange = imperialRange;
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

    /** Takes the unit last chosen in the guide: height unit 3 is imperial. */
    public void refresh() {
        setUnit(AppPrefs.getHeightUnit(view.getContext()) == 3 ? 1 : 0);
    }

    void setUnit(int newUnit) {
        // Returns early for the same unit, so a repeated tap does not round the value again.
        if (newUnit == unit) return;
        // For example, weight 60 kg to lbs gives 60 * 2.2046226 = 132.28, rounded to 132; going
        // back, 132 / 2.2046226 = 59.87 rounds to 60.
        float value = unit == -1 ? defaultMetric : unit == 0 ? picker.getValue() : picker.getValue() / imperialPerMetric;
        unit = newUnit;
        metric.setSelected(unit == 0);
        imperial.setSelected(unit == 1);
        int[] range = unit == 0 ? metricRange : imperialRange;
        // The range is changed before setValue, so the converted value lies within the new bounds.
        picker.setMaxValue(range[1]);
        picker.setMinValue(range[0]);
        picker.setValue(Math.round(unit == 0 ? value : value * imperialPerMetric));
    }
}
