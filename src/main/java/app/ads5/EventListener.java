/*
 * Callback contract that TrackEvent calls with an event and its numeric and string details,
 * alongside span and render notifications.
 */
package app.ads5;

import android.content.Context;

public interface EventListener {
    void onEvent(TrackEvent event, int dataFlags, int repeatCount, int budgetCurrency,
                 String checksum, String refListId);

    void onSpan(DefaultConfig span, int detail, int severity, int embedId, String extra, String another);

    void onRender(RenderRequest request, Context context);
}
