/*
 * An IOException that carries only a message, which may be null.
 */
package app.error;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class MessageIOException extends IOException {

    public MessageIOException(@Nullable String message) {
        super(message);
    }

}
