/*
 * Base for animatable values backed by a list of Lottie keyframes. The list is supplied at
 * construction, and getKeyframes returns that same list reference.
 */
package animation;

import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.Arrays;
import java.util.List;

public abstract class BaseAnimatableValue<V, O> implements AnimatableValue<V, O> {
    public final List<Keyframe<V>> keyframes;

    public BaseAnimatableValue(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    public List<Keyframe<V>> getKeyframes() {
        return this.keyframes;
    }

    /**
     * True for no keyframes, or for exactly one keyframe that reports itself static. Two or more
     * keyframes always count as not static.
     */
    public boolean isStatic() {
        return this.keyframes.isEmpty() || (this.keyframes.size() == 1 && this.keyframes.get(0).isStatic());
    }

    @Override // java.lang.Object
    public String toString() {
        // An empty keyframe list yields an empty string; otherwise the result reads values=
        // followed by the bracketed keyframes.
        StringBuilder sb = new StringBuilder();
        if (!this.keyframes.isEmpty()) {
            sb.append("values=");
            sb.append(Arrays.toString(this.keyframes.toArray()));
        }
        return sb.toString();
    }
}
