/*
 * Adapts a view's platform ViewOverlay to the Material ViewOverlayImpl interface, so drawables can
 * be drawn over that view. The overlay is fetched once in the constructor, and add and remove pass
 * each drawable straight to it.
 */
package view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.android.material.internal.ViewOverlayImpl;

@RequiresApi(18)
public final class ViewOverlayWrapper implements ViewOverlayImpl {
    public final ViewOverlay viewOverlay;

    public ViewOverlayWrapper(@NonNull View view) {
        this.viewOverlay = view.getOverlay();
    }

    @Override // com.google.android.material.internal.ViewOverlayImpl
    public final void add(@NonNull Drawable drawable) {
        this.viewOverlay.add(drawable);
    }

    @Override // com.google.android.material.internal.ViewOverlayImpl
    public final void remove(@NonNull Drawable drawable) {
        this.viewOverlay.remove(drawable);
    }
}
