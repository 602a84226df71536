/*
 * Receives either a parsed bid or an error message from BidFetcher, on its worker thread.
 */
package bidding;

public interface BidCallback {
    void onBidSuccess(BidResponse response);

    void onBidError(String errorMessage);
}
