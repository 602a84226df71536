package app.installation

/**
 * Holds an installation id and auth token; toString prints both fields under its own label.
 */
data class InstallationId(
    val fid: String?,
    val authToken: String?,
) {
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
