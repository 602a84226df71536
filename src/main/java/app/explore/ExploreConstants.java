/*
 * Holds no members; it is an empty final class in this package.
 */
package app.explore;

public final class ExploreConstants {
}
