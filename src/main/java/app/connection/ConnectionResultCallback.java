/*
 * A base for callbacks that turn a result code and optional extras into a ConnectionResult for a
 * client. zza decides what to report: code 0 reports only when isServiceAvailable returns false,
 * and any other code disconnects the client and passes the code, with a pendingIntent taken from
 * extras, to onResult.
 */
package app.connection;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.annotation.BinderThread;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.zzc;

public abstract class ConnectionResultCallback extends zzc {

    public final int resultCode;
    @Nullable
    public final Bundle extras;
    public final BaseGmsClient client;

    @BinderThread
    public ConnectionResultCallback(BaseGmsClient client, int resultCode, @Nullable Bundle extras) {
        super(client, Boolean.TRUE);
        this.client = client;
        this.resultCode = resultCode;
        this.extras = extras;
    }

    public abstract void onResult(ConnectionResult result);

    @Override
    public final void zzc() {
    }

    public abstract boolean isServiceAvailable();

    @Override
    public final void zza(Object o) {
        // Code 0 reports nothing unless isServiceAvailable fails. In that case the client goes to
        // state 1 and the result code is INTERNAL_ERROR.
        if (this.resultCode == 0) {
            if (!isServiceAvailable()) {
                client.disconnect();
                onResult(new ConnectionResult(ConnectionResult.INTERNAL_ERROR, null));
            }
            return;
        }
        client.disconnect();
        // If extras are null or lack the key, the result carries no pending intent.
        PendingIntent pendingIntent = this.extras != null ? this.extras.getParcelable("pendingIntent") : null;
        onResult(new ConnectionResult(this.resultCode, pendingIntent));
    }

}
