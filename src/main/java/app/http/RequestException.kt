package app.http

import app.strings.StringDecoder
import java.io.InterruptedIOException
import java.net.UnknownHostException

class RequestException(val code: Int) : RuntimeException() {
    companion object {
        const val REQUEST_EXCEPTION_UNKNOWN = 0
        const val REQUEST_EXCEPTION_NO_NETWORK = 1
        const val REQUEST_EXCEPTION_TIME_OUT = 2
        fun fromThrowable(ex: Throwable): RequestException {
            return if (ex is UnknownHostException) {
                RequestException(REQUEST_EXCEPTION_NO_NETWORK)
            } else if (ex is InterruptedIOException && StringDecoder.decode("", "").equals(ex.message, true)) {
                RequestException(REQUEST_EXCEPTION_TIME_OUT)
            } else {
                RequestException(REQUEST_EXCEPTION_UNKNOWN)
            }
        }
    }
}
