/*
 * Runs calls against a bound Android service and returns each result as a ListenableFuture. Each
 * call is wrapped in a CallbackBase and submitted to the ProviderConnection. When the service
 * connects, the binder is turned into the service interface by the StubFactory, and the call
 * completes the future; a connection error fails it instead. The remote version is cached in
 * `version`, where -1 means not yet known. The connection manager's own callback fills it on
 * connect, and so does fetchVersion's query. runIfVersionAtLeast reads this cache before it
 * decides whether to submit the call.
 */
package app.ipc;

import app.ipc.internal.CallbackBase;
import app.ipc.internal.ProviderConnection;
import app.ipc.internal.ServiceCallback;
import app.ipc.internal.ServiceConnectionManager;
import app.ipc.internal.TaskCallback;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

public abstract class ServiceConnector<S extends IInterface> {

    protected final ServiceConnectionManager connectionManager;

    protected final ProviderConnection callbackHandler;

    private final VersionExtractor<S, Integer> versionExtractor;

    private final StubFactory<S> stubFactory;

    /**
     * Volatile so that a version written by a connection or future callback is visible to later
     * readers on any thread.
     */
    protected volatile int version = -1;

    public ServiceConnector(@NonNull ServiceInfo serviceInfo,
                            @NonNull ProviderConnection callbackHandler,
                            @NonNull StubFactory<S> stubFactory,
                            @NonNull VersionExtractor<S, Integer> versionExtractor) {

        // This callback is given to the connection manager, and its only effect is to record the
        // remote version on connect. It ignores added tasks and errors.
        ServiceCallback versionCallback = new ServiceCallback() {

            @Override
            public void onConnected(IBinder service) {
                version = versionExtractor.extractVersion(stubFactory.asInterface(service));
            }

            @Override
            public ServiceCallback addTask(TaskCallback command) {
                return this;
            }

            @Override
            public void onError(Throwable errorMessage) {

            }

            @Override
            public ServiceConnectionManager getConnectionManager() {
                // This reads the outer field, which is assigned only after this callback object
                // exists. It is safe to call only once the constructor has finished.
                return connectionManager;
            }
        };

        this.connectionManager =
                new ServiceConnectionManager(
                        serviceInfo.getServiceName(),
                        serviceInfo.getPackageName(),
                        serviceInfo.getAction(),
                        versionCallback);
        this.callbackHandler = callbackHandler;
        this.stubFactory = stubFactory;
        this.versionExtractor = versionExtractor;
    }

    @NonNull
    protected <R> ListenableFuture<R> runCall(@NonNull ServiceCall<S, R> call) {
        // The future is returned at once, still pending. It is completed later by the callback
        // built in createCallback, either by the call itself or by onError.
        final SettableFuture<R> taskCompletionSource = SettableFuture.create();
        this.callbackHandler.submit(createCallback(call, taskCompletionSource));
        return taskCompletionSource;
    }

    @NonNull
    protected <R> ListenableFuture<R> runQuery(@NonNull VersionExtractor<S, R> query) {
        // Turns a plain query into a ServiceCall, so the future is set to whatever the query
        // returns for the connected service.
        return runCall((service, taskCompletionSource) -> completeWithResult(query, service, taskCompletionSource));
    }

    private static <T, R> void completeWithResult(VersionExtractor<T, R> query, T service, SettableFuture<R> taskCompletionSource) {
        taskCompletionSource.set(query.extractVersion(service));
    }

    @NonNull
    protected <R> ListenableFuture<R> runIfVersionAtLeast(int minVersion, @NonNull ServiceCall<S, R> call) {
        final SettableFuture<R> task = SettableFuture.create();
        Futures.addCallback(fetchVersion(false), new FutureCallback<Integer>() {
            @Override
            public void onSuccess(Integer remoteVersion) {
                // With minVersion 3, a remote version of 2 fails the future with the exception
                // from createVersionException. A remote version of 3 or higher submits the call
                // normally.
                if (remoteVersion < minVersion) {
                    // Remote version too low: fail the future with a version exception
                    callbackHandler.submit(new CallbackBase(connectionManager));
                    task.setException(createVersionException(remoteVersion, minVersion));
                } else {
                    // Sufficient version, run the call
                    callbackHandler.submit(createCallback(call, task));
                }
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                // A failure while fetching the version reaches the caller's future unchanged, and
                // the call is never submitted.
                task.setException(t);
            }
        }, MoreExecutors.directExecutor());
        return task;
    }

    @NonNull
    protected Exception createVersionException(int remoteVersion, int minVersion) {
        return new VersionMismatchException(remoteVersion, minVersion);
    }

    @NonNull
    protected ListenableFuture<Integer> fetchVersion(boolean forceUpdate) {
        // Queries the service when no version is cached (-1) or a refresh is forced; otherwise it
        // returns the cached value without any service call. cacheVersion stores each queried
        // result, so the next unforced call skips the query.
        if (this.version == -1 || forceUpdate) {
            ServiceConnector connector= this;
            return Futures.transform(
                    this.runQuery(this.versionExtractor),
                    integer -> connector.cacheVersion(integer),
                    MoreExecutors.directExecutor());
        } else {
            return Futures.immediateFuture(this.version);
        }
    }

    private Integer cacheVersion(Integer version) {

        this.version = version;
        return this.version;
    }

    <R> ServiceCallback createCallback(ServiceCall<S, R> call, SettableFuture<R> taskCompletionSource) {

        // When the service connects, the binder is converted and handed to the call, and the call
        // must complete the future itself. addTask runs each added task against this same future
        // right away.
        return new CallbackBase(connectionManager) {
            @Override
            public void onConnected(@NonNull IBinder service) {
                call.invoke(asService(service), taskCompletionSource);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                taskCompletionSource.setException(e);
            }

            @NonNull
            @Override
            public ServiceCallback addTask(@NonNull TaskCallback task) {
                task.execute(taskCompletionSource);
                return this;
            }
        };
    }

    /**
     * Converts the binder with the StubFactory given to the constructor.
     */
    S asService(@NonNull IBinder service) {
        return this.stubFactory.asInterface(service);
    }

    /** Converts an IBinder into the service interface. */
    public interface StubFactory<S> {

        S asInterface(IBinder obj);
    }
}
