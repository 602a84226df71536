/*
 * EventListener whose three callbacks ignore all their arguments, for places that need a listener
 * where events should have no effect.
 */
package app.ads5;

import android.content.Context;

public final class NoOpAdListener implements EventListener {

    @Override
    public void onEvent(
            TrackEvent event,
            int format,
            int slotId,
            int bannerId,
            String categoryId,
            String zoneId
    ) {}

    @Override
    public void onSpan(
            DefaultConfig config,
            int format,
            int slotId,
            int bannerId,
            String categoryId,
            String zoneId
    ) {}

    @Override
    public void onRender(RenderRequest renderRequest, Context context) {}
}
