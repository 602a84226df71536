/*
 * A plain enum of six constants with no fields.
 */
package page;

/** The kinds of app-open request a server order token can name. */
public enum PageType {
    BUFFERED,
    IDLE,
    NORMAL,
    NORMAL_BUFFERED,
    OUTPUT,
    VOLUME
}
