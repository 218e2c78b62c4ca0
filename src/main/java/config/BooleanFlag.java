/*
 * Binds a string key to a Boolean default by passing both to the GservicesValue constructor; this
 * class adds no fields of its own.
 */
package config;

import com.google.android.gms.common.config.GservicesValue;
import com.google.android.gms.common.internal.Preconditions;

public final class BooleanFlag extends GservicesValue {
    public BooleanFlag(String key, Boolean defaultValue) {
        super(key, defaultValue);
    }

    @Override // com.google.android.gms.common.config.GservicesValue
    public final Object zza(String key) {
        Preconditions.checkNotNull(null);
        throw null;
    }
}
