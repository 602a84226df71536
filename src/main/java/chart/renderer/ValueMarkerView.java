/*
 * Marker popup that shows the highlighted value in its value TextView: the high for a CandleEntry
 * and the y value otherwise. The value is formatted with a DecimalFormat that uses English symbols
 * and a pattern from StringDecoder. getOffset places the popup centred above the point, 10dp clear
 * of it.
 */
package chart.renderer;

import com.github.mikephil.charting.components.MarkerView;

import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.utils.MPPointF;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import app.strings.StringDecoder;

import app.prefs.ScreenUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ValueMarkerView extends MarkerView {
    
    private final TextView valueText;
    
    public ValueMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        valueText = findViewById(R.id.value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        
        // Locale.ENGLISH fixes the decimal and grouping symbols whatever the device locale is; the
        // cast expects NumberFormat to return a DecimalFormat.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
        // The formatter is built again on every refresh.
        formatter.applyPattern(StringDecoder.decode("FCNaLmgj", "OZFU0Z6c"));
        
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            String formattedValue = formatter.format(ce.getHigh());
            valueText.setText(formattedValue);
        } else {
            String formattedValue = formatter.format(e.getY());
            valueText.setText(formattedValue);
        }

        // The super call comes after the text is set, since MarkerView measures and lays out the
        // view there using the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Center the marker horizontally over the point
        // Position it above the point
        return new MPPointF(-(getWidth() / 2), -getHeight() - ScreenUtils.dpToPx(getContext(), 10.0f));
    }
}
