package app.ads5;

import android.content.Context;

/**
 * Stand-in for the myTarget SDK's event and stat sender (an outside ad service, Loaders.defaultLoader):
 * there is no ad server here, so nothing is sent.
 */
public final class DefaultAdLoader implements EventListener {
    @Override
    public void onEvent(TrackEvent event, int dataFlags, int repeatCount, int budgetCurrency, String checksum, String refListId) {
    }

    @Override
    public void onSpan(DefaultConfig span, int detail, int severity, int embedId, String extra, String another) {
    }

    @Override
    public void onRender(RenderRequest request, Context context) {
    }
}
