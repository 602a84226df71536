package com.my.target;

/** Stand-in for the myTarget ad SDK (an outside ad service): a carousel card binder, c binds a card at a position and a releases it (CardViewHolder). */
public interface p_2 {
    void a(P0_2 card);

    void c(P0_2 card, int position);
}
