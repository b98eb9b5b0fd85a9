/*
 * Both overloads return quietly when the expression is true; the one without a message throws an
 * exception that has no detail message.
 */
package com.telnono.commons.utils;

/**
 * Argument checks that fail with IllegalArgumentException.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The message becomes the exception's detail message.
     */
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
