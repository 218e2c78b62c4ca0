package config;

import com.google.android.gms.common.config.GservicesValue;
import com.google.android.gms.common.internal.Preconditions;

public final class IntegerFlag extends GservicesValue {
    /**
     * The key and the Integer default go straight to GservicesValue; this class adds no state.
     */
    public IntegerFlag(String str, Integer num) {
        super(str, num);
    }

    @Override // com.google.android.gms.common.config.GservicesValue
    public final Object zza(String str) {
        Preconditions.checkNotNull(null);
        Integer defaultValue = (Integer) this.zzb;
        throw null;
    }
}
