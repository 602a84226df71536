package app.healthconnect3

import android.health.connect.HealthConnectException
import android.os.RemoteException
import java.io.IOException

// Maps the platform error code to a matching exception type.
fun HealthConnectException.toException(): Exception {
  return when (errorCode) {
    3 -> IllegalArgumentException(this)
    4 -> IOException(this)
    5 -> SecurityException(this)

    // Only the message is passed on, so this exception carries no cause.
    6 -> RemoteException(message)

    else -> IllegalStateException(this)
  }
}
