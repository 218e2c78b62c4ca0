/*
 * Handles the owner handler's two message kinds, both keyed by the zzo in message.obj. Message 1
 * is the bind timeout posted by SupervisedConnection.bindService, and message 0 drops a connection
 * that has no listeners left, unbinding it first if it is bound. Both run under the connectionMap
 * lock used by the connection callbacks, so a timeout cannot interleave with a connect.
 */
package app.connection;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzo;

public final class SupervisorHandlerCallback implements Handler.Callback {

    public final GmsClientSupervisor supervisor;

    public boolean handleMessage(Message message) {
        ComponentName componentName;
        if (message.what != 0) {
            if (message.what != 1) {
                // Returning false leaves other message codes to the handler itself.
                return false;
            }
            synchronized (supervisor.connectionMap) {
                zzo key = (zzo) message.obj;
                SupervisedConnection supervisedConnection = (SupervisedConnection) supervisor.connectionMap.get(key);
                // Only a connection still in state 3 has timed out; one that connected or
                // disconnected in the meantime is left alone.
                if (supervisedConnection != null && supervisedConnection.state == 3) {
                    Log.e(
                            "GmsClientSupervisor",
                            "Timeout waiting for ServiceConnection callback "
                                    + key,
                            new Exception());
                    // The name passed to listeners falls back from the recorded component name to
                    // key.zza(), then to one built from key.zzc() with the class name unknown;
                    // checkNotNull throws if zzc is null as well.
                    componentName = supervisedConnection.componentName;
                    if (componentName == null) {
                        componentName = key.zza();
                    }
                    if (componentName == null) {
                        String zzc = key.zzc();
                        Preconditions.checkNotNull(zzc);
                        componentName = new ComponentName(zzc, "unknown");
                    }
                    // Reusing the disconnect path sets state 2, clears the binder and notifies
                    // every listener.
                    supervisedConnection.onServiceDisconnected(componentName);
                }
            }
            return true;
        }
        synchronized (supervisor.connectionMap) {
            zzo key = (zzo) message.obj;
            SupervisedConnection supervisedConnection = (SupervisedConnection) supervisor.connectionMap.get(key);
            // A connection that gained listeners again before this message ran is kept.
            if (supervisedConnection != null
                    && supervisedConnection.connections.isEmpty()) {
                if (supervisedConnection.bound) {
                    // Drops any pending timeout for this key before unbinding.
                    supervisedConnection.owner.handler.removeMessages(1, supervisedConnection.key);
                    supervisedConnection.owner.connectionTracker.unbindService(supervisedConnection.owner.context, supervisedConnection);
                    supervisedConnection.bound = false;
                    supervisedConnection.state = 2;
                }
                // The entry is removed even if it was never bound.
                supervisor.connectionMap.remove(key);
            }
        }
        return true;
    }

    public SupervisorHandlerCallback(GmsClientSupervisor supervisor) {
        this.supervisor = supervisor;
    }

}
