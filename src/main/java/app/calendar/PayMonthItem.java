/*
 * Stores a plan row's fixed values and one mutable selection flag. The getters expose these values
 * under several names: id, cyclePrice, cycleUnit, description and featured are each read through
 * two or three aliases.
 */
package app.calendar;

/**
 * One plan row of the pay screens: its id (the plan type), how many months it runs, its price per
 * billing unit, whether it has a free trial, whether it is the featured plan (shown wide, marked as
 * the discount and as the current one), whether it is chosen, and its description line (the
 * regular price). PayMonthAdapter and PayMonthAdapter2 bind it; the pay screens toggle the choice.
 */
public class PayMonthItem {
    private final int id;
    private final int monthCount;
    private final String cyclePrice;
    private final String cycleUnit;
    private final boolean hasTrial;
    private final boolean featured;
    /**
     * The only mutable field; setSelected flips it, and nothing here clears the other rows.
     */
    private boolean selected;
    private final String description;

    public PayMonthItem(int id, int monthCount, String cyclePrice, String cycleUnit, boolean hasTrial,
                        boolean featured, boolean selected, String description) {
        this.id = id;
        this.monthCount = monthCount;
        this.cyclePrice = cyclePrice;
        this.cycleUnit = cycleUnit;
        this.hasTrial = hasTrial;
        this.featured = featured;
        this.selected = selected;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the same id, so a plan's type and id can never differ.
     */
    public int getType() {
        return id;
    }

    public int monthCount() {
        return monthCount;
    }

    public String cyclePrice() {
        return cyclePrice;
    }

    public String cycleUnit() {
        return cycleUnit;
    }

    /**
     * titlePrefix and titleSuffix are cyclePrice and cycleUnit under other names: a price '4.99'
     * with unit '/month' gives the same two strings either way.
     */
    public String titlePrefix() {
        return cyclePrice;
    }

    public String titleSuffix() {
        return cycleUnit;
    }

    /**
     * cycleOldPrice and dayLabel both return description.
     */
    public String cycleOldPrice() {
        return description;
    }

    public String dayLabel() {
        return description;
    }

    public boolean hasTrial() {
        return hasTrial;
    }

    /**
     * isWide, isDiscount and isCurrent all read featured, so a row cannot be wide without also
     * reading as discounted and current.
     */
    public boolean isWide() {
        return featured;
    }

    public boolean isDiscount() {
        return featured;
    }

    public boolean isCurrent() {
        return featured;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
