/*
 * Plain constants with no data; their order and names are all they carry.
 */
package types;

/** The kind of ad a request asks for: account network kinds and open-ad input kinds. */
public enum RequestType {
    SIMPLE,
    SECONDARY,
    TERTIARY,
    LAYOUT,
    COVER,
    BUFFERED,
    NORMAL_BUFFERED,
    IDLE,
    NORMAL,
    VOLUME
}
