/*
 * Mutable request record holding a live list of items, a tag, image config, listener, parent,
 * retry count and cancelled flag, plus a RequestState created once at construction. Fields are
 * public and also reachable through plain setters and getters. Enabled state depends on the
 * listener as well as the enabled flag.
 */
package app.ads5;

import java.util.ArrayList;
import java.util.List;

import media.ImageData;

public class Request extends DeviceUtils {
    public final List items;
    public String tag;
    public boolean enabled = true;
    public ImageData config;
    public boolean cancelled = false;
    public DeviceUtils parent;
    public VideoAdSection listener;
    public int retryCount;
    public final RequestState state;

    public Request() {
        // items is never replaced, and getItems returns this same list, so callers adding to it
        // change the request.
        this.items = new ArrayList();
        this.state = RequestState.create();
    }
    public static Request create() {
        return new Request();
    }
    public void addItem(NativeAdItem item) {
        this.items.add(item);
    }

    public void setListener(VideoAdSection listener) {
        this.listener = listener;
    }

    public void setConfig(ImageData config) {
        this.config = config;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        if (this.listener != null) {
            // Setting any listener makes the request report disabled, even if enabled is true;
            // clearing the listener restores the enabled flag's value.
            return false;
        }
        return this.enabled;
    }

    // Named getConfig in the SDK; renamed because DeviceUtils (the SDK's AdBase) has a final
    // DefaultConfig getConfig().
    public ImageData getConfigImage() {
        return this.config;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }
    public DeviceUtils getParent() {
        return this.parent;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getTag() {
        return this.tag;
    }

    public List getItems(){
        return this.items;
    }
    public void setParent(DeviceUtils adBase) {
        this.parent = adBase;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public RequestState getState() {
        return this.state;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public VideoAdSection getListener() {
        return this.listener;
    }
}
