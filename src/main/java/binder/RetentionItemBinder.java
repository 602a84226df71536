/*
 * Fills each retention feature row from its RetentionItem: background, title text and colour, two
 * description lines, the tip badge with its start padding and background, and the lock icon. A tap
 * on the lock goes to the RetentionCallback given at construction, always with
 * RetentionAdapter.BUY_FROM_OFFER, so every row starts the same purchase whatever its item. Views
 * are looked up on each bind because the holder keeps no references.
 */
package binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;

import an.RetentionAdapter;
import model.RetentionItem;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import zn.RetentionCallback;

/** Draws a feature row of the retention page; tapping its lock asks the screen to buy. */
public class RetentionItemBinder extends ItemViewBinder<RetentionItem, RetentionItemBinder.Holder> {
    private final RetentionCallback callback;

    public RetentionItemBinder(RetentionCallback callback) {
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_retention_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, RetentionItem item) {
        View view = holder.itemView;
        // Every field is set on every bind; otherwise a recycled row would keep the look of the
        // item it showed last.
        view.setBackgroundResource(item.backgroundRes);
        TextView title = view.findViewById(R.id.tv_feature_title);
        title.setText(item.title);
        title.setTextColor(item.color);
        ((TextView) view.findViewById(R.id.tv_feature_desc)).setText(item.desc);
        ((TextView) view.findViewById(R.id.tv_feature_sub_desc)).setText(item.subDesc);
        TextView tip = view.findViewById(R.id.tv_feature_tip);
        tip.setText(item.tip);
        // tipOffset is a start padding in pixels. Start means the left side in left-to-right
        // layouts and the right side in right-to-left ones.
        tip.setPaddingRelative(item.tipOffset, 0, 0, 0);
        tip.setBackgroundResource(item.proBackgroundRes);
        ImageView lock = view.findViewById(R.id.iv_feature_lock);
        lock.setImageResource(item.lockIconRes);
        // The listener is set anew on each bind, replacing the one left by the row's earlier item.
        // The item itself is not passed to the callback.
        lock.setOnClickListener(v -> callback.onPurchaseClick(RetentionAdapter.BUY_FROM_OFFER));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
