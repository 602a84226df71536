/*
 * Gathers runnables and runs all of them together on the main looper every delayMs milliseconds. A
 * delayed flush is posted only when the pending set goes from empty to non-empty. A flush runs a
 * snapshot of every pending runnable without removing any, then posts itself again while any
 * remain. A runnable therefore repeats each period until cancel or close removes it, or until it
 * is garbage-collected.
 */
package app.ads5;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class RunnableBatcher implements Closeable {

    public static final RunnableBatcher defaultInstance;
    public static final Handler mainHandler;

    static {
        // The shared instance flushes once per second.
        defaultInstance = new RunnableBatcher(1000);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public final Runnable flushTask;
    public final int delayMs;
    // Runnables are held weakly so that a forgotten listener does not leak
    public final WeakHashMap<Runnable, Boolean> pending = new WeakHashMap<>();

    public RunnableBatcher(final int delayMs) {
        this.delayMs = delayMs;
        this.flushTask = this::flush;
    }

    public static RunnableBatcher create(int delayMs) {
        return new RunnableBatcher(delayMs);
    }

    @Override
    public void close() {
        pending.clear();
        mainHandler.removeCallbacks(this.flushTask);
    }

    public final void scheduleFlush() {
        mainHandler.postDelayed(this.flushTask, this.delayMs);
    }

    public void enqueue(final Runnable runnable) {
        synchronized (this) {
            int size = this.pending.size();
            // put returns null only for a new key, and the size check skips posting when a flush
            // is already scheduled, so adding the same runnable twice or adding a second one posts
            // no extra flush.
            if (this.pending.put(runnable, true) == null && size == 0) {
                scheduleFlush();
            }
        }
    }

    public void flush() {
        synchronized (this) {
            // Iterating over a copy lets a runnable call cancel on itself during run without
            // changing the set being looped over; the lock is reentrant, so that call does not
            // block.
            List<Runnable> copy = new ArrayList<>(this.pending.keySet());
            for (final Runnable runnable : copy) {
                runnable.run();
            }
            // Runnables stay in the set after running, so this repost is what keeps the batch
            // repeating.
            if (this.pending.keySet().size() > 0) {
                scheduleFlush();
            }
        }
    }

    public void cancel(final Runnable runnable) {
        synchronized (this) {
            this.pending.remove(runnable);
            // Removing the last runnable also drops the pending flush, so an empty batcher posts
            // nothing.
            if (this.pending.size() == 0) {
                mainHandler.removeCallbacks(this.flushTask);
            }
        }
    }
}
