/*
 * A two-method callback: implementers handle both the response body text and the exception.
 */
package app.ads4

/** What HttpClient.postWithListener hands a server's answer to: the decoded body, or the failure. */
interface ResponseCallback {
    fun onResponse(responseBody: String)
    fun onFailure(exception: Exception)
}
