package navigation;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class NavigationRailItemView extends NavigationBarItemView {
    @Override
    @LayoutRes
    public final int getItemLayoutResId() {
        return R.layout.mtrl_navigation_rail_item;
    }

    @Override // com.google.android.material.navigation.NavigationBarItemView
    @DimenRes
    public final int getItemDefaultMarginResId() {
        return R.dimen.mtrl_navigation_rail_icon_margin;
    }

    /**
     * When the height spec is UNSPECIFIED, the height is raised to at least the spec's
     * size. For example, measured 40 with size 56 gives 56. Under any other mode, super's
     * measurement stands unchanged.
     */
    @Override // com.google.android.material.navigation.NavigationBarItemView, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int measuredHeight = getMeasuredHeight();
            if (measuredHeight < size) {
                measuredHeight = size;
            }
            // Width and its state flags are kept exactly as super measured them.
            setMeasuredDimension(getMeasuredWidthAndState(), measuredHeight);
        }
    }

    public NavigationRailItemView(@NonNull Context context) {
        super(context);
    }
}
