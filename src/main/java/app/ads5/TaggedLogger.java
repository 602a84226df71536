/*
 * Sends coded messages to a DefaultConfig target, each prefixed with a dotted tag path. child,
 * indexed and muted return new loggers that share the target and extend or keep the prefix, and
 * the instances never change. The send methods forward whatever the enabled flag says, and
 * isEnabled exposes the flag to callers.
 */
package app.ads5;

public class TaggedLogger {
    /**
     * Shared logger with an empty prefix and enabled set to false.
     */
    public static TaggedLogger DISABLED = new TaggedLogger(DefaultConfig.EMPTY, "", false);

    public final DefaultConfig target;
    public final String prefix;

    public final boolean enabled;

    public TaggedLogger(final DefaultConfig target,
                        final String prefix, boolean enabled) {
        this.target = target;
        this.prefix = prefix;
        this.enabled = enabled;
    }

    public static TaggedLogger create(final DefaultConfig target,
                                      final String tag, boolean enabled) {
        return new TaggedLogger(target, tag, enabled);
    }

    public TaggedLogger child(String childTag) {
        // Prefix "ad" with "banner" gives "ad.banner"; an empty prefix gives just "banner".
        String nextTag = prefix.isEmpty() ? childTag : prefix + '.' + childTag;
        return new TaggedLogger(target, nextTag, enabled);
    }

    public void sendCode(int code) {
        // An empty message sends the bare prefix.
        target.send(0, code, formatMessage(""));
    }

    public void sendMessage(int code, String message) {
        target.send(0, code, formatMessage(message));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final String formatMessage(String message) {
        // Prefix "ad.banner" with "timeout" gives "ad.banner: timeout".
        return message.isEmpty() ? this.prefix : this.prefix + ": " + message;
    }

    public TaggedLogger muted() {
        return new TaggedLogger(target, prefix, false);
    }

    public TaggedLogger indexed(int index) {
        StringBuilder sb = new StringBuilder();
        // Prefix "ad" with index 3 gives "ad[3]", with no dot separator.
        String newTag = sb.append(prefix).append('[').append(index).append(']').toString();
        return new TaggedLogger(target, newTag, enabled);
    }

    public void sendAlertMessage(int code, String message) {
        // Same formatting as sendMessage, but routed to the target's sendAlert.
        target.sendAlert(0, code, formatMessage(message));
    }

    public void sendAlertCode(int code) {
        target.sendAlert(0, code, formatMessage(""));
    }
}
