/*
 * Reads session settings from the application's manifest meta-data, which is loaded once at
 * construction. Each setting is exposed as a nullable override, where null means the key is
 * absent.
 */
package app.sessions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ManifestSessionConfig(context: Context) : SessionConfigSource {
  /**
   * Falls back to Bundle.EMPTY when the application declares no meta-data, so the getters below
   * return null instead of failing.
   */
  private val metadata =
    context.packageManager
      .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
      .metaData ?: Bundle.EMPTY

  override val sessionsEnabled: Boolean?
    get() =
      metadata
        .takeIf { it.containsKey(SESSIONS_ENABLED) }
        ?.getBoolean(SESSIONS_ENABLED)

  /**
   * The integer is read as seconds, so a stored value of 1800 yields a 30 minute Duration.
   */
  override val sessionRestartTimeout: Duration?
    get() =
      metadata
        .takeIf { it.containsKey(SESSIONS_RESTART_TIMEOUT) }
        ?.getInt(SESSIONS_RESTART_TIMEOUT)
        ?.toDuration(DurationUnit.SECONDS)

  override val sessionSampleRate: Double?
    get() =
      metadata
        .takeIf { it.containsKey(SESSIONS_SAMPLE_RATE) }
        ?.getDouble(SESSIONS_SAMPLE_RATE)

  private companion object {
    const val SESSIONS_ENABLED = "firebase_sessions_enabled"
    // Restart timeout is stored in seconds
    const val SESSIONS_RESTART_TIMEOUT = "firebase_sessions_sessions_restart_timeout"
    const val SESSIONS_SAMPLE_RATE = "firebase_sessions_sampling_rate"
  }
}
