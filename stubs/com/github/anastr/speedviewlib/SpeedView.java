/* Small working replacement for SpeedView, not served by any registry: draws its sections and a needle at the value given to speedTo. */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.anastr.speedviewlib.components.Section;
import com.github.anastr.speedviewlib.components.Style;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 270° gauge from 135° clockwise, with the library's default range 0..100. The needle moves at
 * once (no animation) and stops at the ends of the range; the speed field keeps the value as given.
 */
public class SpeedView extends View {
    private static final float START_DEGREE = 135f;
    private static final float SWEEP_DEGREE = 270f;
    private static final float MIN_SPEED = 0f;
    private static final float MAX_SPEED = 100f;
    private float speed;
    private final List<Section> sections = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void speedTo(float speed) {
        this.speed = speed;
        invalidate();
    }

    public void clearSections() {
        sections.clear();
        invalidate();
    }

    /** Replaces the sections with count equal ones of one colour. */
    public void makeSections(int count, int color, Style style) {
        sections.clear();
        for (int i = 0; i < count; i++) {
            sections.add(new Section((float) i / count, (float) (i + 1) / count, color));
        }
        invalidate();
    }

    public void addSections(Section... sections) {
        this.sections.addAll(Arrays.asList(sections));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float strokeWidth = size / 10f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - strokeWidth) / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(strokeWidth);
        for (Section section : sections) {
            paint.setColor(section.getColor());
            canvas.drawArc(arcBounds, START_DEGREE + SWEEP_DEGREE * section.getStartOffset(),
                    SWEEP_DEGREE * (section.getEndOffset() - section.getStartOffset()), false, paint);
        }

        float fraction = Math.max(0f, Math.min(1f, (speed - MIN_SPEED) / (MAX_SPEED - MIN_SPEED)));
        double angle = Math.toRadians(START_DEGREE + SWEEP_DEGREE * fraction);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(strokeWidth / 3f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, strokeWidth / 2f, paint);
    }
}
