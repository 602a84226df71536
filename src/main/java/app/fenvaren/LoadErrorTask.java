/*
 * Runs on the UI thread and reports a bid error to the adapter's current mediation listener, with
 * the error text appended to a fixed prefix.
 */
package app.fenvaren;

import app.ads6.AdError2;
import adapter.AbstractAdAdapter.AdCallbackListener;

class LoadErrorTask implements Runnable {

    final LoadCallback loadCallback;
    final String errorMessage;

    LoadErrorTask(LoadCallback loadCallback, String errorMessage) {
        this.loadCallback = loadCallback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // The listener is read when the task runs and is null after destroy, so a destroyed
        // adapter reports nothing.
        AdCallbackListener this_mediationListener= this.loadCallback.fenvaRenAd.mediationListener;
        if (this_mediationListener != null) {
            this_mediationListener.onAdFailed(
                    this.loadCallback.context,new AdError2("FenvaRen:FAN-OB Error , " + errorMessage));
        }
    }
}
