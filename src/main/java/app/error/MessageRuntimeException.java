/*
 * An unchecked exception carrying only a possibly null message.
 */
package app.error;

import androidx.annotation.Nullable;

public final class MessageRuntimeException extends RuntimeException {

    public MessageRuntimeException(@Nullable String message) {
        super(message);
    }

}
