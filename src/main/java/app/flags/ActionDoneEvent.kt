/*
 * Holds one private mutable enabled flag, which is true unless the constructor overrides it.
 */
package app.flags

class ActionDoneEvent(private var enabled: Boolean = true)
