/*
 * Wraps a package name string so it is typed apart from other strings.
 */
package records

data class PackageName(
    val packageName: String
)
