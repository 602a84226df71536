/*
 * Binds a single offer item: three option views, a buy button and a close button. Each is wired to
 * the RetentionCallback, which also supplies the selected plan type used to highlight an option.
 */
package an;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import zn.RetentionCallback;

/**
 * The retention page's offer: the plan types to pick from (the picked one selected), a buy button
 * and a "no thanks" that closes the page; each tells the screen through its callback.
 */
public class RetentionAdapter extends RecyclerView.Adapter<RetentionAdapter.OfferHolder> {
    /** Type sent with a buy from the offer's own button. */
    public static final int BUY_FROM_OFFER = 13;
    /**
     * Parallel to OPTION_IDS: the view at each index offers the type at the same index.
     */
    private static final int[] TYPES = {2, 3, 4};
    private static final int[] OPTION_IDS = {R.id.retention_option_2, R.id.retention_option_3, R.id.retention_option_4};

    private final RetentionCallback callback;

    public RetentionAdapter(RetentionCallback callback) {
        this.callback = callback;
    }

    @Override
    public OfferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfferHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_retention_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(OfferHolder holder, int position) {
        for (int i = 0; i < TYPES.length; i++) {
            final int type = TYPES[i];
            TextView option = holder.itemView.findViewById(OPTION_IDS[i]);
            // The highlight is set only at bind time; a click does not move it until the item is
            // bound again.
            option.setSelected(callback.getSelectedType() == type);
            option.setOnClickListener(v -> {
                callback.onTypeSelected(type, true);
            });
        }
        holder.itemView.findViewById(R.id.retention_buy).setOnClickListener(v -> callback.onPurchaseClick(BUY_FROM_OFFER));
        holder.itemView.findViewById(R.id.retention_no_thanks).setOnClickListener(v -> callback.onClose());
    }

    @Override
    public int getItemCount() {
        // The offer is always exactly one item.
        return 1;
    }

    static class OfferHolder extends RecyclerView.ViewHolder {
        OfferHolder(View itemView) {
            super(itemView);
        }
    }
}
