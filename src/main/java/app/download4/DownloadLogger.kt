/*
 * Writes log lines to a tagged logger only when logging is enabled, and forwards errors and
 * analytics events to the configured reporter, sampling events with low weight.
 */
package app.download4

import logging.Logger

internal object DownloadLogger {
    fun logError(
        message: String,
        throwable: Throwable? = null,
    ) {
        if (DownloadConfig.loggingEnabled) {
            Logger.tag("WorkoutDownloader").error(message, throwable)
        }
    }

    fun logDebug(message: String) {
        if (DownloadConfig.loggingEnabled) {
            Logger.tag("WorkoutDownloader").debug(message)
        }
    }

    fun logInfo(message: String) {
        if (DownloadConfig.loggingEnabled) {
            Logger.tag("WorkoutDownloader").info(message)
        }
    }

    fun reportException(throwable: Throwable?) {
        throwable?.let { DownloadConfig.reporter?.reportError(it) }
    }

    fun reportEvent(
        title: String,
        detail: String,
        weight: Float = 1.0f,
    ) {
        // Example: weight 0.1f passes the 0.1 check, so about one call in ten is sent with "_s10"
        // appended to the title; weights below 0.1 are sent about once in a hundred with "_s100".
        if (weight < 1.0f) {
            val samplingRate = if (weight >= 0.1) 0.1 else 0.01
            if (Math.random() < samplingRate) {
                val rateLabel = if (samplingRate == 0.1) "_s10" else "_s100"
                DownloadConfig.reporter?.reportEvent(title + rateLabel, detail)
            }
        } else {
            DownloadConfig.reporter?.reportEvent(title, detail)
        }
    }
}
