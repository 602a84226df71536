/*
 * An IOException that carries a message and an optional cause.
 */
package io.failure

import java.io.IOException

class IoFailureException(message: String, e: Throwable?): IOException(message, e)
