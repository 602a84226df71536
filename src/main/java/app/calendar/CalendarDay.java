/*
 * Holds one day's timestamp plus flags that setters write and differently named getters read back.
 * Most getters return a field directly, two pairs read one shared field, and getDay derives the
 * day of the month from the timestamp.
 */
package app.calendar;

import android.view.Gravity;

import java.util.Calendar;

/**
 * One day of the setup screens' plan calendars (CalendarMonthHolder, CalendarWeekHolder), as the
 * day cells (DayCellView, DayCellView2) draw it. The holders set it under one set of names and the
 * cells read it under another: the event (start or end) day is the cell's "in month" or "marked"
 * day, the start day its "completed" day and the end day its "uncompleted" one, a month label is
 * its label, a workout day its selected day, and a cell that keeps the normal margin its "start"
 * shape, the others its range edge.
 */
public class CalendarDay {

    /**
     * Epoch milliseconds, fixed at construction; only getDay reads it.
     */
    private final long timeMillis;
    private boolean showMonth;
    private String label;
    /**
     * Defaults to Gravity.CENTER, so a day given no gravity centres its label.
     */
    private int labelGravity = Gravity.CENTER;
    private boolean selectable;
    private boolean eventDay;
    /**
     * Starts true, so a fresh day reads as isStart and not as isRangeEdge until
     * setNormalMargin(false) is called.
     */
    private boolean normalMargin = true;
    private boolean startDay;
    private boolean endDay;

    public CalendarDay(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setShowMonth(boolean showMonth) {
        this.showMonth = showMonth;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelGravity(int labelGravity) {
        this.labelGravity = labelGravity;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setEventDay(boolean eventDay) {
        this.eventDay = eventDay;
    }

    public void setNormalMargin(boolean normalMargin) {
        this.normalMargin = normalMargin;
    }

    public void setStartDay(boolean startDay) {
        this.startDay = startDay;
    }

    public void setEndDay(boolean endDay) {
        this.endDay = endDay;
    }

    /** Day of the month. */
    public int getDay() {
        // Calendar.getInstance uses the default time zone, so the same millis can give a different
        // day of the month on a device in another zone. For example, midnight UTC falls on the
        // previous day west of UTC.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public String getLabel() {
        return label;
    }

    public int getGravity() {
        return labelGravity;
    }

    public boolean hasLabel() {
        // Answers from showMonth, not from whether a label is set, so a label without
        // setShowMonth(true) is not reported.
        return showMonth;
    }

    public boolean isSelected() {
        return selectable;
    }

    /**
     * isInMonth and isMarked both read eventDay, so they always agree.
     */
    public boolean isInMonth() {
        return eventDay;
    }

    public boolean isMarked() {
        return eventDay;
    }

    /**
     * isRangeEdge and isStart are complements of one field, so exactly one of them is true.
     */
    public boolean isRangeEdge() {
        return !normalMargin;
    }

    public boolean isStart() {
        return normalMargin;
    }

    public boolean isCompleted() {
        return startDay;
    }

    public boolean isUncompleted() {
        return endDay;
    }
}
