/* Small working replacement for SpeedView's section, not served by any registry. */
package com.github.anastr.speedviewlib.components;

/** A coloured part of the gauge, from startOffset to endOffset as fractions (0..1) of its range. */
public class Section {
    private final float startOffset;
    private final float endOffset;
    private final int color;

    public Section(float startOffset, float endOffset, int color) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.color = color;
    }

    public float getStartOffset() {
        return startOffset;
    }

    public float getEndOffset() {
        return endOffset;
    }

    public int getColor() {
        return color;
    }
}
