/*
 * execute only queues the task on one daemon thread made when the class loads; it returns at once
 * and hands no result or exception back to the caller.
 */
package app.background;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread on one worker, in the order it was handed in. The worker lives
 * as long as the process, so work may finish after the screen that posted it is gone.
 */
public final class BackgroundExecutor {

    /**
     * One piece of work.
     */
    public interface BackgroundTask {
        void run();
    }

    /**
     * Daemon, so a queued or running task does not keep the process alive on its own.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "BackgroundExecutor");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundExecutor() {
    }

    public static void execute(BackgroundTask task) {
        worker.execute(task::run);
    }
}
