/*
 * Wraps an HTTP error status together with a map from a key to its list of messages, and is thrown
 * unchecked. Both values are fixed at construction.
 */
package com.telnono.model.remote.response;

import java.util.List;
import java.util.Map;

public class ErrorResponseException extends RuntimeException {
    private final int code;
    private final Map<String, List<String>> messages;

    public ErrorResponseException(int code, Map<String, List<String>> messages) {
        this.code = code;
        this.messages = messages;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getMessages() {
        return messages;
    }

    @Override public String toString() {
        return "ErrorResponseException{" +
                "code=" + code +
                ", messages=" + messages +
                '}';
    }

    @Override
    public String getLocalizedMessage() {
        // No message reaches the superclass, so the second line is normally "null". For example,
        // code 400 prints the toString text, a newline, then "null".
        return String.format("%s\n%s", toString(), super.getLocalizedMessage());
    }
}
