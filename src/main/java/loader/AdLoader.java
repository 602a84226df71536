/*
 * Holds one ad load: the callback fixed at construction, a list of requests kept in the order they
 * were added and read back by index, and a JSON config set separately. Requests are only ever
 * appended, so index 0 is always the first request added.
 */
package loader;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;

import app.adcallback.AdCallback;
import app.ads6.AdRequest2;

/**
 * The waterfall handed to an ad loader: the requests in the order they are tried, the listener
 * that hears the result, and the filter config they were chosen with.
 */
public class AdLoader {
    private final AdCallback listener;
    private final ArrayList<AdRequest2> requests = new ArrayList<>();
    /**
     * Null until setConfig is called.
     */
    private JSONArray config;

    public AdLoader(AdCallback listener) {
        this.listener = listener;
    }

    public AdCallback getADListener() {
        return listener;
    }

    public void add(AdRequest2 request) {
        requests.add(request);
    }

    public void addAll(Collection<AdRequest2> items) {
        // A null collection adds nothing instead of throwing.
        if (items != null) {
            requests.addAll(items);
        }
    }

    public int size() {
        return requests.size();
    }

    public AdRequest2 get(int index) {
        return requests.get(index);
    }

    public void setConfig(JSONArray config) {
        this.config = config;
    }

    public JSONArray getConfig() {
        return config;
    }
}
