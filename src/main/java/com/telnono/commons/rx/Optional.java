package com.telnono.commons.rx;

import android.support.annotation.Nullable;

import java.util.NoSuchElementException;

/**
 * A value that may be absent, so a stream (which can't carry null) can still say "nothing". Two
 * Optionals are equal when their values are equal, so distinctUntilChanged compares the values.
 */
public final class Optional<T> {

    private static final Optional<?> EMPTY = new Optional<>(null);

    @Nullable
    private final T value;

    private Optional(@Nullable T value) {
        this.value = value;
    }

    /**
     * A null value gives the empty Optional.
     */
    public static <T> Optional<T> create(@Nullable T value) {
        return value == null ? Optional.<T>empty() : new Optional<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public boolean hasValue() {
        return value != null;
    }

    /**
     * Null when empty.
     */
    @Nullable
    public T getValue() {
        return value;
    }

    /**
     * Throws NoSuchElementException when empty, which fails the stream it runs in.
     */
    public T getOrThrow() {
        if (value == null) {
            throw new NoSuchElementException("Optional has no value");
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Optional && (value == null ? ((Optional<?>) o).value == null : value.equals(((Optional<?>) o).value));
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value == null ? "Optional.empty" : "Optional[" + value + "]";
    }
}
