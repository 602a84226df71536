/*
 * Receives the bid result from BidFetcher and, unless the adapter has been destroyed, posts the
 * matching task to the activity's UI thread. The activity is used only for runOnUiThread; the
 * stored context is passed on for the tasks to use.
 */
package app.fenvaren;

import bidding.BidCallback;
import bidding.BidResponse;

import android.app.Activity;
import android.content.Context;

class LoadCallback implements BidCallback {

    final FenvaRenAd fenvaRenAd;
    final Activity activity;
    final Context context;

    LoadCallback(FenvaRenAd fenvaRenAd, Activity activity, Context context) {
        this.fenvaRenAd = fenvaRenAd;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onBidSuccess(BidResponse response) {
        // destroyed is checked again inside buildAndLoad, which covers a destroy that happens
        // after this post.
        if (!fenvaRenAd.destroyed) {
            this.activity.runOnUiThread(new LoadSuccessTask(this, response));
        }
    }

    @Override
    public void onBidError(String error) {
        if (!fenvaRenAd.destroyed) {
            this.activity.runOnUiThread(new LoadErrorTask(this, error));
        }
    }
}
