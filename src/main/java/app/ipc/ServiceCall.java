package app.ipc;

import com.google.common.util.concurrent.SettableFuture;

/**
 * The future that runCall returns is the one passed here, and it completes only when invoke or
 * onError sets it.
 */
public interface ServiceCall<S, R> {
    /** Invokes the actual remote call. */
    void invoke(S service, SettableFuture<R> taskCompletionSource);
}
