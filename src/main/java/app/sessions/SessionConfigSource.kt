/*
 * Three nullable session settings: an on switch, a restart timeout as a Kotlin Duration, and a
 * sample rate.
 */
package app.sessions

import kotlin.time.Duration

/** Session settings read from one source; null where the source sets none. */
interface SessionConfigSource {
  val sessionsEnabled: Boolean?
  val sessionRestartTimeout: Duration?
  val sessionSampleRate: Double?
}
