/*
 * Runs tasks on a delegate executor while a fair semaphore caps how many run at once. Each task is
 * queued, and a permit is taken before it is handed to the delegate. The permit is released in a
 * finally block, so it is freed even when the task throws, and the queue is then drained again.
 */
package app.executors;

import com.google.common.base.Preconditions;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

class BoundedExecutor implements Executor {

    private final Executor delegate;

    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    private final Semaphore semaphore;

    BoundedExecutor(final Executor delegate, int maxConcurrent) {
        Preconditions.checkArgument(maxConcurrent > 0, "concurrency must be positive.");
        this.delegate = delegate;
        this.semaphore = new Semaphore(maxConcurrent, true);
    }

    private Runnable wrapTask(final Runnable runnable) {
        return () -> runTask(runnable);
    }

    private void runTask(Runnable runnable) {
        try {
            runnable.run();
        } finally {
            semaphore.release();
            drainQueue();
        }
    }

    private void drainQueue() {
        // A permit is taken before polling. If the queue was empty, the permit is returned, and
        // the loop retries only if another thread queued a task meanwhile.
        while (semaphore.tryAcquire()) {
            Runnable nextTask = queue.poll();
            if (nextTask == null) {
                semaphore.release();
                if (queue.isEmpty()) {
                    break;
                }
                continue;
            }
            delegate.execute(wrapTask(nextTask));
        }
    }

    public void execute(Runnable runnable) {
        queue.offer(runnable);
        drainQueue();
    }

}
