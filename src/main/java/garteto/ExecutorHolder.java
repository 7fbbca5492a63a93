/*
 * Holds one process-wide executor service, built once when the class is first loaded.
 */
package garteto;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorHolder {

    public static final ExecutorService executor;

    static {
        NamedThreadFactory threadFactory = new NamedThreadFactory("GAC_Executor");
        // Core and maximum size are both 2 with an unbounded queue, so at most two threads run and
        // extra tasks wait in the queue.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
        // Lets even the two core threads end after 60 seconds idle.
        pool.allowCoreThreadTimeOut(true);
        // Callers cannot cast the wrapper back to ThreadPoolExecutor to change its settings.
        executor = Executors.unconfigurableExecutorService(pool);
    }
}
