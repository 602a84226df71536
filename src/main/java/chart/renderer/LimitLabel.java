/*
 * Holds the position, caption text and colours of one limit caption, which AxisRenderer picks by
 * position and draws in the chart's top-left corner. Positions are ints, so captions sit on whole
 * x values.
 */
package chart.renderer;

import android.graphics.Color;

public class LimitLabel {
    private int position = -1;
    private int lineColor = Color.rgb(237, 91, 91);
    private int textColor = Color.BLACK;
    /**
     * An empty label makes AxisRenderer draw nothing for this caption.
     */
    private String label = "";

    /**
     * Constructor with limit value.
     * @param position
     */
    public LimitLabel(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
    public String getLabel() {return label;}
    public int getTextColor() {return textColor;}

    public void setLineColor(int color) {
        lineColor = color;
    }
    public void setLabel(String name) {
        label = name;
    }
    public void setTextColor(int color) {
        textColor = color;
    }
}
