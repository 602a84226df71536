/*
 * Sets up the shared picker view with a range of years and a starting year, and reads the chosen
 * year back.
 */
package guide;

import android.view.View;

import java.util.Calendar;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The birth-year step: a picker of years, up to this year. */
public class BirthdayPanel extends GuidePanel {
    private final NumberPickerView picker;

    public BirthdayPanel(View view) {
        super(view);
        picker = view.findViewById(R.id.guide_picker);
        // The upper bound is the current year by the device clock, read once when the panel is
        // built; 1990 starts the picker inside the 1920-to-that-year range.
        picker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        picker.setMinValue(1920);
        picker.setValue(1990);
    }

    public NumberPickerView getPicker() {
        return picker;
    }

    public int getYear() {
        return picker.getValue();
    }
}
