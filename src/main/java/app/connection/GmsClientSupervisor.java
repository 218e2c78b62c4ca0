package app.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.stats.ConnectionTracker;

import java.util.HashMap;

/**
 * Shares one service binding per key among its clients. connectionMap maps each key to its
 * SupervisedConnection and is also the lock for their state. The handler runs
 * SupervisorHandlerCallback's unbind and bind-timeout messages.
 */
public final class GmsClientSupervisor {
    public final HashMap connectionMap = new HashMap();
    public final Context context;
    public final Handler handler;
    public final ConnectionTracker connectionTracker;
    /**
     * How long a bind may wait for its first callback before it counts as a disconnect.
     */
    public final long bindTimeoutMs;

    public GmsClientSupervisor(Context context, Looper looper) {
        // The application context is kept, so no activity outlives its screen through a binding.
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper, new SupervisorHandlerCallback(this));
        this.connectionTracker = ConnectionTracker.getInstance();
        this.bindTimeoutMs = 5000L;
    }
}
