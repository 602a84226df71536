/*
 * Empty until some code assigns it, and exposed as a static field to Java callers.
 */
package policy

/** The address of the privacy policy page that PolicyActivity shows. */
object PolicyConfig {
    @JvmStatic
    var url: String = ""
}
