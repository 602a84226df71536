/*
 * Declares an empty marker interface with two type parameters.
 */
package app.util2

interface TypedKey<R, E>
