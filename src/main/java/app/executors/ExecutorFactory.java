/*
 * Builds executors: a shared one that runs each task on the calling thread, a permit-capped
 * wrapper over another executor, and Guava's sequential wrapper that runs submitted tasks one at a
 * time.
 */
package app.executors;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public class ExecutorFactory {

    private enum DirectExecutor implements Executor {
        INSTANCE;

        public void execute(Runnable command) {
            command.run();
        }

        private DirectExecutor() {
        }
    }

    public static Executor getDirectExecutor() {
        return DirectExecutor.INSTANCE;
    }

    public static Executor limitConcurrency(Executor executor, int maxConcurrent) {
        return new BoundedExecutor(executor, maxConcurrent);
    }

    public static Executor sequentialExecutor(Executor executor) {
        return MoreExecutors.newSequentialExecutor(executor);
    }

}
