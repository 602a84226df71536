/*
 * Wraps a card's view as a RecyclerView holder and remembers which p_2 binder is attached. bind
 * stores the binder before calling it, and unbind hands the card back to that binder.
 */
package app.ads5;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.target.p_2;

/**
 * RecyclerView view holder for a card
 */
public class CardViewHolder extends RecyclerView.ViewHolder {

    public final com.my.target.P0_2 card;

    public p_2 binder;

    public CardViewHolder(@NonNull com.my.target.P0_2 card) {
        super(card.a());
        this.card = card;
    }

    public void unbind() {
        p_2 binder = this.binder;
        if (binder != null) {
            binder.a(card);
        }
        // The field is cleared even when it was already null, so a second unbind call does
        // nothing.
        this.binder = null;
    }

    public void bind(@NonNull p_2 binder, int position) {
        this.binder = binder;
        binder.c(card, position);
    }
}
