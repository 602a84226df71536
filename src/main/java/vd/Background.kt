/*
 * Starts a fresh thread for each call, so the caller never waits on the block.
 */
@file:JvmName("Background")

package vd

/** Runs the block on a background thread (PaywallGuard reads and stores its coupon configs so). */
fun b(block: () -> Unit) {
    Thread(block).start()
}
