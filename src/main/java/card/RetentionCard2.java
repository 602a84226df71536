/*
 * Sets tv_retention_price once, from BillingHelper.getYearAdPrice through the price_per_year
 * format. To show a newer price, setup must be called again.
 */
package card;

import android.view.View;
import android.widget.TextView;

import app.paymonth.BillingHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The retention page's price line: the year plan's price as the store gives it. */
public class RetentionCard2 {
    private final View view;

    public RetentionCard2(View view) {
        this.view = view;
    }

    public void setup() {
        ((TextView) view.findViewById(R.id.tv_retention_price)).setText(
                view.getContext().getString(R.string.price_per_year, BillingHelper.getYearAdPrice(view.getContext())));
    }
}
