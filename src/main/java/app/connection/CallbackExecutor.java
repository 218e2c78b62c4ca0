/*
 * Holds one shared executor that runs submitted tasks one at a time, in submission order, on a
 * single named thread created on demand.
 */
package app.connection;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.android.gms.internal.common.zzh;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CallbackExecutor {

    public static final ExecutorService executorService;

    static {
        zzh.zza();
        // A core and maximum size of 1 with an unbounded queue means tasks never run in parallel
        // and are never rejected for lack of room.
        ThreadPoolExecutor threadPoolExecutor =
                new ThreadPoolExecutor(
                        1,
                        1,
                        60,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue(),
                        new NamedThreadFactory("CallbackExecutor"));
        // Lets the single thread exit after 60 idle seconds; the next task starts a new one.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor, so callers cannot resize or reconfigure it.
        executorService = Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}
