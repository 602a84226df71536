/*
 * Empty final class with no members, state or behavior.
 */
package app.ads5;

public final class Placeholder {}
