/*
 * Provides a main-thread executor that posts to a Handler bound to the main Looper. The supplied
 * executor is wrapped in a SerialExecutor, so background tasks run one at a time in submission
 * order.
 */
package app.executor;

import androidx.work.impl.utils.SerialExecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class AppExecutorsImpl implements AppExecutors {

    public AppExecutorsImpl(@NonNull Executor backgroundExecutor) {
        // The given executor only supplies threads; the wrapper orders the tasks.
        mBackgroundExecutor = new SerialExecutor(backgroundExecutor);
    }

    // Main thread
    private final Executor mMainExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            // Delegates to the Handler at call time, so it does not matter that mMainHandler is
            // declared below.
            postToMainThread(command);
        }
    };

    // Background thread
    private final SerialExecutor mBackgroundExecutor;

    // Execution Handlers
    //These objects allow us to execute or post on a particular thread.
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override public Executor getMainExecutor() {
        return mMainExecutor;
    }

    @Override
    public void executeOnBackground(Runnable command) {
        mBackgroundExecutor.execute(command);
    }

    @NonNull @Override public SerialExecutor getBackgroundExecutor() {
        return mBackgroundExecutor;
    }

    public void postToMainThread(Runnable command) {
        // Handler.post queues the command, so it runs later even if called from the main thread.
        mMainHandler.post(command);
    }
}
