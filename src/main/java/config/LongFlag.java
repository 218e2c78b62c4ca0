package config;

import com.google.android.gms.common.config.GservicesValue;
import com.google.android.gms.common.internal.Preconditions;

public final class LongFlag extends GservicesValue {
    /**
     * The key and the Long default go straight to GservicesValue; this class adds no state.
     */
    public LongFlag(String str, Long l) {
        super(str, l);
    }

    @Override // com.google.android.gms.common.config.GservicesValue
    public final Object zza(String str) {
        Preconditions.checkNotNull(null);
        Long defaultValue = (Long) this.zzb;
        throw null;
    }
}
