/* Small working replacement for WaveView, not served by any registry: draws a flat fill up to the level given to setProgress. */
package com.john.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0x80, 0x4C, 0xAF, 0x50));
    }

    /** progress: 0..100, the filled share of the height from the bottom. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() - getHeight() * progress / 100f;
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
