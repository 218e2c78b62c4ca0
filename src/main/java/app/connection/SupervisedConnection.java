/*
 * Shares one service binding among several ServiceConnection listeners that the owner keys by zzo.
 * bindService starts the bind in state 3 and posts timeout message 1 to the owner's handler.
 * onServiceConnected and onServiceDisconnected cancel that message, record the binder and
 * component name, pass the event to every listener in connections, and set state 1 or 2. Both
 * callbacks do this under the owner's connectionMap lock, which SupervisorHandlerCallback also
 * takes.
 */
package app.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.zzo;
import com.google.android.gms.common.internal.zzt;
import com.google.android.gms.common.util.PlatformVersion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;

public final class SupervisedConnection implements ServiceConnection, zzt {
    public final GmsClientSupervisor owner;
    public final zzo key;
    /**
     * Values are the listeners to notify; once it is empty, the owner's message 0 can unbind and
     * drop this entry.
     */
    public final HashMap connections;
    /**
     * 2 when unbound or disconnected, 3 while a bind is pending, 1 once connected.
     */
    public int state;
    /**
     * Result of the bind request; SupervisorHandlerCallback unbinds only while this is true.
     */
    public boolean bound;
    @Nullable
    public IBinder binder;
    public ComponentName componentName;

    public final void bindService(String str, @Nullable Executor executor) {
        this.state = 3;
        // The current policy is saved and restored in finally, so the relaxed policy lasts only
        // for the bind call.
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        if (PlatformVersion.isAtLeastS()) {
            // From S onward, StrictMode is told to permit the intent launch that binding performs.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(vmPolicy).permitUnsafeIntentLaunch().build());
        }

        try {
            this.bound = this.owner.connectionTracker.zza(this.owner.context, str, this.key.zzb(this.owner.context), this, 4225, executor);
            if (this.bound) {
                Message message = this.owner.handler.obtainMessage(1, this.key);
                // If no callback arrives within bindTimeoutMs, message 1 makes the handler treat
                // this connection as disconnected.
                this.owner.handler.sendMessageDelayed(message, this.owner.bindTimeoutMs);
            } else {
                // A refused bind returns to state 2, and an IllegalArgumentException from the
                // cleanup unbind is swallowed so the failure stays a plain false.
                this.state = 2;

                try {
                    this.owner.connectionTracker.unbindService(this.owner.context, this);
                } catch (IllegalArgumentException e) {
                }
            }
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }

    }

    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        synchronized (this.owner.connectionMap) {
            // Cancels the pending timeout so it cannot later report this binding as lost.
            this.owner.handler.removeMessages(1, this.key);
            this.binder = binder;
            this.componentName = componentName;
            Iterator iterator = this.connections.values().iterator();

            while (iterator.hasNext()) {
                ServiceConnection serviceConnection = (ServiceConnection) iterator.next();
                serviceConnection.onServiceConnected(componentName, binder);
            }

            // State becomes 1 only after every listener has been told, all while holding the lock.
            this.state = 1;
        }
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (this.owner.connectionMap) {
            this.owner.handler.removeMessages(1, this.key);
            // The binder is cleared but the component name is kept for listeners and the timeout
            // path.
            this.binder = null;
            this.componentName = componentName;
            Iterator iterator = this.connections.values().iterator();

            while (iterator.hasNext()) {
                ServiceConnection serviceConnection = (ServiceConnection) iterator.next();
                serviceConnection.onServiceDisconnected(componentName);
            }

            this.state = 2;
        }
    }

    public SupervisedConnection(GmsClientSupervisor owner, zzo key) {
        this.owner = owner;
        this.key = key;
        this.connections = new HashMap();
        // Starts in state 2, the same value used for a failed or lost binding.
        this.state = 2;
    }

    public final void onBindingDied(ComponentName name) {
        // A dead binding is reported to listeners exactly like a disconnect.
        this.onServiceDisconnected(name);
    }
}
