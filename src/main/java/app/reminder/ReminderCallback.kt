/*
 * Callback with start, finish and failure hooks; onFailure receives the exception.
 */
package app.reminder

interface ReminderCallback {
    fun onFailure(e: Exception)

    fun onStart()
    fun onFinish()
}
