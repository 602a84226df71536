/* Stand-in for MPAndroidChart (not served by the registries here): only the members the app calls, keeping the data it is given and drawing it plainly. */
package com.github.mikephil.charting.formatter;

public class ValueFormatter {
    /**
     * Truncates to int; MPAndroidChart prints the float.
     */
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
