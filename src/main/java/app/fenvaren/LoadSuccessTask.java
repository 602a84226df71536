/*
 * Runs on the UI thread and passes the stored context, the adapter's current listener and the bid
 * response to buildAndLoad, which returns early if the adapter has been destroyed.
 */
package app.fenvaren;

import bidding.BidResponse;

class LoadSuccessTask implements Runnable {

    final LoadCallback loadCallback;
    final BidResponse bidResponse;

    LoadSuccessTask(LoadCallback loadCallback, BidResponse bidResponse) {
        this.loadCallback = loadCallback;
        this.bidResponse = bidResponse;
    }

    @Override
    public void run() {
        this.loadCallback.fenvaRenAd.buildAndLoad(this.loadCallback.context,
                this.loadCallback.fenvaRenAd.mediationListener, this.bidResponse);
    }
}
