/*
 * Holds two mutable switches that Java code reads and writes as plain static fields.
 */
package flags

/** Build switches of this release: no test ads, no ad guard. */
object AppFlags {
    @JvmField
    var testAds = false

    @JvmField
    var ad_guard = false
}
