/*
 * Lazily builds one ProviderConnection, tied to the application context and its own background
 * looper, and returns that same instance on every later getManager call.
 */
package provider

import connection.ProviderConnection
import android.content.Context
import android.os.HandlerThread
import android.os.Looper

object ProviderConnectionManager {

    private var manager: ProviderConnection? = null

    private fun createLooper(): Looper {
        val thread = HandlerThread("ProviderConnectionManager", 9)
        thread.start()
		return thread.looper
    }

    fun getManager(context: Context): ProviderConnection {
        // Locking on the object makes the null check and the creation one step, so concurrent
        // first calls create only one connection and one thread.
        synchronized(this) {
            if (manager == null) {
                manager = ProviderConnection(context.applicationContext, createLooper())
            }
            return manager!!
        }
    }
}
