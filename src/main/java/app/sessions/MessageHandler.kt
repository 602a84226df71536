/*
 * Declares a suspending handler that takes string map data plus suspending JSON and string
 * callbacks.
 */
package app.sessions

import org.json.JSONObject

interface MessageHandler {
    suspend fun handleMessage(
        data: Map<String, String>,
        json: suspend (JSONObject) -> Unit,
        string: suspend (String) -> Unit
    )
}
