package view;

import androidx.annotation.FloatRange;

public final class ProgressSplitter {
    /**
     * fArr needs at least two slots. For example, f=0.25 gives {0.5, 0} and f=0.75 gives {0, 0.5}.
     */
    public static void splitProgress(@FloatRange(from = 0.0d, to = 1.0d) float f, float[] fArr) {
        if (f <= 0.5f) {
            fArr[0] = 1.0f - (f * 2.0f);
            fArr[1] = 0.0f;
            return;
        }
        fArr[0] = 0.0f;
        fArr[1] = (f * 2.0f) - 1.0f;
    }
}
