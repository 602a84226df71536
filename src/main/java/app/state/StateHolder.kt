/*
 * A process-wide singleton holding a mutable timestamp that any class can read or write.
 */
package app.state

/**
 * 解决类之间无法直接传递同一个变量
 *
 */
object StateHolder {

  var timeMillis: Long = 0

  private val receiverName = "KeepReceiver"
}
