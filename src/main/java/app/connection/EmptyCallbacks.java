/*
 * A zas implementation that declares no members of its own.
 */
package app.connection;

import com.google.android.gms.common.internal.zas;

public final class EmptyCallbacks implements zas {

}
