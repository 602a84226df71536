package adapter;

import android.app.Activity;

/** A full-screen ad adapter: it loads first, then shows on request and reports if it did. */
public abstract class BaseAdapter2 extends AbstractAdAdapter {

    public interface LoadCallback {
        void onResult(boolean result);
    }

    public abstract boolean isLoaded();

    public abstract void show(Activity activity, LoadCallback loadCallback);
}
