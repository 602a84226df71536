/*
 * Provides the shared walk for ad loaders. startLoad resets the cursor and calls loadNext.
 * loadNext takes the next AdRequest2, creates its adapter by reflection from the class name the
 * request carries, and starts it with the subclass's listener. Subclasses call loadNext from that
 * listener's failure callback, so the chain advances one request per failure until one fills or
 * the list ends. requestIndex always points just past the request in flight, and getOrder relies
 * on that.
 */
package ad.video;

import android.app.Activity;
import android.content.Context;

import adapter.AbstractAdAdapter;
import app.ads6.ADOrder;
import app.ads6.AdError2;
import app.ads6.AdRequest2;
import app.paymonth.BillingHelper;
import loader.AdLoader;

/**
 * Walks an ad waterfall: the requests of an {@link AdLoader} are tried in order, each through
 * the adapter class it names, until one fills; when none is left the failure is reported.
 */
public abstract class BaseAdLoader {
    protected AdLoader requestList;
    /**
     * Next position to hand out; while request 0 is loading it is already 1.
     */
    protected int requestIndex;
    protected boolean cacheEnabled;
    protected String tag = "";
    protected Activity activity;
    protected AbstractAdAdapter adapter;

    /** Called with the final error once every request failed or loading could not start. */
    protected abstract void reportError(AdError2 adError);

    /** The listener handed to each adapter of the waterfall. */
    protected abstract AbstractAdAdapter.AdCallbackListener getAdapterListener();

    protected void startLoad(Activity activity, AdLoader requestList, boolean cacheEnabled) {
        this.activity = activity;
        this.requestList = requestList;
        this.cacheEnabled = cacheEnabled;
        this.requestIndex = 0;
        if (activity == null || requestList == null) {
            reportError(new AdError2("Context/Activity == null"));
            return;
        }
        loadNext();
    }

    protected AdRequest2 nextRequest() {
        // Returns null once the index reaches the size, and loadNext treats that as the end of the
        // list.
        if (requestList != null && requestIndex < requestList.size()) {
            AdRequest2 request = requestList.get(requestIndex);
            requestIndex += 1;
            return request;
        }
        return null;
    }

    /** Tries the next request; the failure of each adapter comes back here through the listener. */
    protected void loadNext() {
        if (activity == null) {
            reportError(new AdError2("Context/Activity == null"));
            return;
        }
        Context context = activity.getApplicationContext();
        AdRequest2 request = nextRequest();
        // The remove-ads check runs before every request, so buying it mid-walk stops the walk at
        // the next failure; both cases report the same message.
        if (request == null || isLoadDisabled(context)) {
            reportError(new AdError2("load all request, but no ads return"));
            return;
        }
        // The previous request's adapter is destroyed before a new one is made, so at most one
        // adapter is live at a time.
        if (adapter != null) {
            adapter.destroy(activity);
            adapter = null;
        }
        try {
            // The named class needs a public no-argument constructor and must extend
            // AbstractAdAdapter; a failed lookup, construction or cast lands in the catch.
            adapter = (AbstractAdAdapter) Class.forName(request.getAdClass()).newInstance();
        } catch (Exception e) {
            // A bad class name fails through the listener like a failed load, so the subclass can
            // move on to the next request instead of stopping.
            getAdapterListener().onAdFailed(context, new AdError2("ad type or ad request config set error, please check."));
            return;
        }
        adapter.load(activity, request, getAdapterListener());
    }

    /** Premium users load no ads. */
    protected boolean isLoadDisabled(Context context) {
        return BillingHelper.hasRemoveAds(context);
    }

    protected boolean checkConfig(Context context) {
        return requestList != null;
    }

    /** Which floor of the waterfall filled, for the AdInfo handed to the caller. */
    protected ADOrder getOrder() {
        // With 3 requests and the second filling, requestIndex is 2, so the order is (1, 3, that
        // request's code). Before any request the index is -1 and the code is empty.
        AdRequest2 request = requestIndex > 0 && requestList != null ? requestList.get(requestIndex - 1) : null;
        return new ADOrder(requestIndex - 1, requestList == null ? 0 : requestList.size(),
                request == null || request.getCode() == null ? "" : request.getCode());
    }

    public void release(Context context) {
        // The adapter is destroyed only when given an Activity; with any other Context it is just
        // dropped.
        if (adapter != null && context instanceof Activity) {
            adapter.destroy((Activity) context);
        }
        adapter = null;
    }
}
