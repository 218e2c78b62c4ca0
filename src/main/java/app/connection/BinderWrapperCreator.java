/*
 * A Parcelable creator that delegates reading to BinderWrapper's own CREATOR and builds typed
 * arrays for newArray.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.BinderWrapper;

public final class BinderWrapperCreator implements Parcelable.Creator<BinderWrapper> {

    public BinderWrapper createFromParcel(Parcel parcel) {
        return BinderWrapper.CREATOR.createFromParcel(parcel);
    }

    public BinderWrapper[] newArray(int size) {
        // Every slot starts null; callers fill the array themselves.
        return new BinderWrapper[size];
    }

}
