/*
 * Two outcomes of billing setup: onResult on success, or onFailed with a reason that may be null.
 */
package billing

/** Whether the store holds a subscription, told once billing is set up. */
interface BillingResultListener {
    fun onResult(hasSubscribe: Boolean)

    fun onFailed(reason: String?)
}
