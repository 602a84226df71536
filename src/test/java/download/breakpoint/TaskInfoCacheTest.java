/*
 * A race test: two threads call getOrCreate for the same new DownloadTask, and the cache must run
 * its factory once and hand both threads the same record. The factory blocks its first call until
 * released, so the second thread reaches the cache while the first record is still being made.
 */
package download.breakpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.liulishuo.okdownload.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TaskInfoCacheTest {

    @Test
    public void twoThreadsAskingForOneNewTaskShareOneRecord() throws Exception {
        final DownloadTask task = new DownloadTask.Builder("https://example.com/a.zip",
                RuntimeEnvironment.getApplication().getCacheDir()).build();
        final CountDownLatch firstCreating = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger created = new AtomicInteger();
        // The factory counts its calls; only the first one signals and then waits, holding the
        // first thread inside creation.
        final TaskInfoCache<BreakpointInfoListener.TaskInfo> cache = new TaskInfoCache<>(taskId -> {
            if (created.incrementAndGet() == 1) {
                firstCreating.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            return new BreakpointInfoListener.TaskInfo(taskId);
        });
        cache.setAlwaysRecoverAll(true);
        final AtomicReference<Object> first = new AtomicReference<>();
        final AtomicReference<Object> second = new AtomicReference<>();
        Thread a = new Thread(() -> first.set(cache.getOrCreate(task, null)));
        Thread b = new Thread(() -> second.set(cache.getOrCreate(task, null)));

        a.start();
        // The second thread starts only once the first is inside the factory, so the two calls
        // overlap.
        firstCreating.await();
        b.start();
        // The second thread either waits for the first or makes its own record.
        while (b.getState() != Thread.State.BLOCKED && b.isAlive() && created.get() < 2) {
            Thread.yield();
        }
        // The first thread is released only after the second has blocked, finished or made a
        // record of its own.
        release.countDown();
        a.join();
        b.join();

        // One factory call and one shared object; a second call or a different object means the
        // overlapping request was not joined to the first.
        assertEquals(1, created.get());
        assertSame(first.get(), second.get());
    }
}
