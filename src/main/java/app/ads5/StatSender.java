/*
 * Packs the three strings into a RenderRequest and passes it with the context to the onRender of
 * Loaders.defaultLoader.
 */
package app.ads5;

import android.content.Context;

public abstract class StatSender {

    public static void sendEvent(String aEvent, String sub, String ext, Context context) {
        RenderRequest renderRequest = new RenderRequest(aEvent, sub, ext);
        Loaders.defaultLoader.onRender(renderRequest, context);
    }
}
