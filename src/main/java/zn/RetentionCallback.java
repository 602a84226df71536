/*
 * The contract between the offer list and its screen: the list reports closes, choices and buy
 * clicks, and reads back the type currently selected.
 */
package zn;

/**
 * What the retention page's offer list tells its screen: the plan picked, a buy, a close; and the
 * screen's answer to a purchase.
 */
public interface RetentionCallback {
    void onClose();

    /** The plan type picked now (2, 3 or 4). */
    int getSelectedType();

    void onPurchaseClick(int type);

    void onTypeSelected(int buyType, boolean fromDesEducate);

    void onPurchaseResult(boolean success, String sku);
}
