/*
 * Wraps the privacy-sandbox TopicsManager behind an interface that returns topics as a Guava
 * ListenableFuture for callers that do not use coroutines. Callers get an instance from create and
 * then call getTopicsAsync.
 */
package app.topics

import android.content.Context
import kotlinx.coroutines.guava.asListenableFuture
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class TopicsProvider {
    private class SdkTopicsImpl(
        private val topicsManager: TopicsManager,
    ) : TopicsProvider() {
        override fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> {
            // Each call starts the suspending getTopics in a fresh scope on the Default dispatcher
            // and bridges the resulting Deferred to a ListenableFuture, so the response or failure
            // arrives through the future.
            return CoroutineScope(Dispatchers.Default)
                .async {
                    topicsManager.getTopics(request)
                }
                .asListenableFuture()
        }
    }

    abstract fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    companion object {
        // Returns null when the topics API is not available on this device.
        @JvmStatic
        fun create(context: Context): TopicsProvider? {
            val topicsManager = TopicsManager.obtain(context)
            if (topicsManager != null) {
                return SdkTopicsImpl(topicsManager)
            }
            return null
        }
    }
}
