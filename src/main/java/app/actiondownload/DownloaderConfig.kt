/*
 * Sets up the process-wide OkDownload singleton with a fixed 10-second connect timeout and a
 * caller-chosen read timeout, and passes the debug flag on to RenneLia.
 */
package app.actiondownload

import android.app.Application
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.connection.DownloadUrlConnection
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher

private val defaultTimeout = 30
private val defaultRetries = 10

// timeout 单位为秒
fun Application.initialize(
  timeout: Int = defaultTimeout,
  retries: Int = defaultRetries,
  debug: Boolean = false,
) {
  RenneLia.debug = debug
  val config = DownloadUrlConnection
    .Factory(
      DownloadUrlConnection.Configuration()
        .connectTimeout(10 * 1000)
        .readTimeout(timeout * 1000)
    )
  OkDownload.setSingletonInstance(OkDownload.Builder(this).connectionFactory(config).build())
  DownloadDispatcher.setMaxParallelRunningCount(retries)
}
