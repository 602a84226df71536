/*
 * Declares a main-thread executor and a serial background executor, plus a shortcut for background
 * submission.
 */
package app.executor;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

public interface AppExecutors {
    Executor getMainExecutor();
    void executeOnBackground(Runnable runnable);
    SerialExecutor getBackgroundExecutor();
}
