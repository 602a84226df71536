/*
 * Describes one download source: base path, optional subfolders, remote config names and optional
 * index settings.
 */
package app.download2

data class DownloadParam(
    val path: String,
    val extendsPath: String = "",
    val coverExtendsPath: String = "",
    val remoteConfig: String = "liveaction_config",
    val remoteTestConfig: String = "liveaction_config_test",
    val indexConfig: IndexConfig? = null
)
