/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package app.ads5;

public final class AdMarker {
}
