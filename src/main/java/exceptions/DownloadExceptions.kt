/*
 * Callers tell download failures apart by subclass. NoNetworkException always carries the message
 * "no network", the three bare ones carry no message, and the rest take the caller's text.
 */
package exceptions

/** Why one file download (app.download4.DownloadManager) did not end in a good file. */
open class DownloadException(message: String? = null) : Exception(message)

class BusySameTaskException : DownloadException()

class CancelledException : DownloadException()

class FailedException : DownloadException()

class NoNetworkException : DownloadException("no network")

class Md5MismatchException(message: String) : DownloadException(message)

class NullMd5Exception(message: String) : DownloadException(message)

class ResourceUnavailableException(message: String) : DownloadException(message)
