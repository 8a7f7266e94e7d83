/*
 * Checks that BackgroundExecutor runs queued tasks away from the calling thread, strictly one
 * after another and in the order they were submitted. Twenty tasks each record their number and
 * thread and count down a latch, and the test waits up to five seconds for all of them.
 */
package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BackgroundExecutorTest {
    @Test
    public void tasksRunOffTheCallerOneAfterAnotherInOrder() throws Exception {
        List<Integer> order = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            int n = i;
            BackgroundExecutor.execute(() -> {
                // Task 0 sleeps 50 ms, so if tasks ran in parallel, later numbers would be added
                // before 0 and the order check would fail.
                if (n == 0) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ignored) {
                    }
                }
                order.add(n);
                threads.add(Thread.currentThread());
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 20; i++) {
            assertEquals(Integer.valueOf(i), order.get(i));
        }
        // Only the first task's thread is compared with the test's own thread.
        assertNotEquals(Thread.currentThread(), threads.get(0));
    }
}
