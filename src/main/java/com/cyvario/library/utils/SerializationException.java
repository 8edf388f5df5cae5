/*
 * Checked exception carrying a message, a cause, both or neither; its four constructors pass their
 * arguments straight to Exception.
 */
package com.cyvario.library.utils;

/**
 * SerializationException
 *
 */
public class SerializationException extends Exception {
    private static final long serialVersionUID = 7853217349544668872L;

    public SerializationException() {
        super();
    }

    public SerializationException(String msg) {
        super(msg);
    }

    public SerializationException(Throwable cause) {
        super(cause);
    }

    public SerializationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
