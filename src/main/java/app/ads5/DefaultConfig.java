/*
 * Holds a TrackEvent, a label and a note in final fields. send and sendAlert forward to the
 * event's listener, passing this object, kind 1 or 3 and a null last argument.
 */
package app.ads5;

/**
 * The SDK config an ad is made under; DEFAULT when none is given. It is also the span a
 * TrackEvent opens (newSpan): send and sendAlert hand their values, with this span, to the
 * event's listener.
 */
public final class DefaultConfig {
    /**
     * EMPTY is this same instance, so DEFAULT == EMPTY is true; its label is empty and its note is
     * null.
     */
    public static final DefaultConfig DEFAULT = new DefaultConfig(TrackEvent.EMPTY, "", null);
    /** The empty span TaggedLogger.DISABLED sends through. */
    public static final DefaultConfig EMPTY = DEFAULT;

    public final TrackEvent event;
    public final String label;
    public final String note;

    public DefaultConfig(TrackEvent event, String label, String note) {
        this.event = event;
        this.label = label;
        this.note = note;
    }

    /** Kind 1, as TrackEvent.emitInfo. */
    public void send(int detail, int severity, String extra) {
        // Arguments go to onSpan as this span, detail, the kind, severity, extra and null, in that
        // order.
        event.listener.onSpan(this, detail, 1, severity, extra, null);
    }

    /** Kind 3, as TrackEvent.emitWarning. */
    public void sendAlert(int detail, int severity, String extra) {
        event.listener.onSpan(this, detail, 3, severity, extra, null);
    }
}
