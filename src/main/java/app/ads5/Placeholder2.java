/*
 * Declares an empty final class with no fields or methods.
 */
package app.ads5;

public final class Placeholder2 {}
