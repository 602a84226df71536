package app.actiondownload

import Z7.e_2
import android.app.Application
import d8.b_2

private val defaultTimeout = 30
private val defaultRetries = 10

// timeout 单位为秒
fun Application.initialize(
  timeout: Int = defaultTimeout,
  retries: Int = defaultRetries,
  debug: Boolean = false,
) {
  // Set before the downloader is built so that debug logging applies from the first task.
  RenneLia.debug = debug
  // The first value is a fixed 10 s (10000 ms); the second comes from timeout, which is in
  // seconds, so the default 30 gives 30000 ms.
  val config = b_2
    .b_3(
      b_2.a_2()
        .d(10 * 1000)
        .e(timeout * 1000)
    )
  e_2.k(e_2.a_2(this).b(config).a())
  e8.b_2.v(retries)
}
