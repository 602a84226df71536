/*
 * An immutable value of three strings fixed at construction; it has no equals or hashCode, so two
 * events compare by identity.
 */
package app.ads5;

/**
 * One stat event as StatSender hands it to the loader: its name, sub-name and extra text.
 */
public final class RenderRequest {
    public final String event;
    public final String sub;
    public final String ext;

    public RenderRequest(String event, String sub, String ext) {
        this.event = event;
        this.sub = sub;
        this.ext = ext;
    }
}
