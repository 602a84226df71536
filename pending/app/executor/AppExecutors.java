package app.executor;

import concurrent.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * Gives the main-thread executor and the shared background executor.
 */
public interface AppExecutors {
    Executor getMainExecutor();
    void executeOnBackground(Runnable runnable);
    SerialExecutor getBackgroundExecutor();
}
