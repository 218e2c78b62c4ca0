package view;

import androidx.annotation.FloatRange;

public final class ProgressSplitter {
    /**
     * fractions needs at least two slots. For example, progress=0.25 gives {0.5, 0} and
     * progress=0.75 gives {0, 0.5}.
     */
    public static void splitProgress(@FloatRange(from = 0.0d, to = 1.0d) float progress, float[] fractions) {
        if (progress <= 0.5f) {
            fractions[0] = 1.0f - (progress * 2.0f);
            fractions[1] = 0.0f;
            return;
        }
        fractions[0] = 0.0f;
        fractions[1] = (progress * 2.0f) - 1.0f;
    }
}
