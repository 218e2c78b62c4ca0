/* Small working replacement for SpeedView's section style, not served by any registry. */
package com.github.anastr.speedviewlib.components;

/** Only butt ends, the one style the app uses. */
public enum Style {
    BUTT
}
