package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Meta Audience Network SDK: the bidder token sent with a bid request. There is
 * no Audience Network here, so the token is empty.
 */
public class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        return "";
    }
}
