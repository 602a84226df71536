/*
 * Operations for binding a view with a list of views at an index, setting a registry listener and
 * callback, getting the renderer and unregistering the view.
 */
package app.ads5;

import android.view.View;

import java.util.List;

import app.callback.Callback;
import app.config3.BindConfig;
import app.render.Renderer;
import app.view.ContainerProvider;
import app.view.ViewRegistry;

public interface NativeAdBinder {
    void bind(View v, List views, int index, BindConfig l);

    void bindItems(ContainerProvider cp, List views, int index);

    void setListener(ViewRegistry.Listener l);

    void setCallback(Callback callback);

    Renderer getRenderer();

    void unregisterView();
}
