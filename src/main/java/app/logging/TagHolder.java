/*
 * Pairs a tag string with a log level; only the level is exposed publicly.
 */
package app.logging;

import app.config2.AppConfig;

public class TagHolder {
    private final String tag;
    public final AppConfig.LogLevel sink;

    public TagHolder(String tag, AppConfig.LogLevel logLevel) {
        this.tag = tag;
        this.sink = logLevel;
    }

}
