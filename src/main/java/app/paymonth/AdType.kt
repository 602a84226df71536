package app.paymonth

/** The answer of a VIP check: whether the user is VIP, and whether the account's device limit turned this device down. */
data class AdType(val isVip: Boolean, val isDeviceLimitExceeded: Boolean = false)
