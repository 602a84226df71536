package com.my.target;

import android.view.View;

/** Stand-in for the myTarget ad SDK (an outside ad service): one carousel card, whose a() is its view (CardViewHolder). */
public interface P0_2 {
    View a();
}
