/*
 * Declares an empty class with no state, constructor parameters or members.
 */
package app.flags

class Marker()
