/*
 * Declares an abstract five-type-parameter subclass of Base with only an empty companion object.
 */
package app.base3

abstract class AbstractBase<T1, T2, R2, R1, E1> : Base() {
    companion object
}
