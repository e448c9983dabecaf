/*
 * Turns a function that may throw checked exceptions into a java.util.function.Function for
 * streams and similar code.
 */
package com.valdador.pwfl.util;

import java.util.function.Function;

import lombok.SneakyThrows;

public final class Throwing {

    private Throwing() { }

    public interface ThrowingFunction<T, R> {
        R apply(T value) throws Exception;
    }

    /**
     * The function, rethrowing what it throws unchecked.
     */
    public static <T, R> Function<T, R> throwing(ThrowingFunction<T, R> function) {
        return value -> apply(function, value);
    }

    /**
     * SneakyThrows rethrows checked exceptions unchanged and undeclared, so callers catch the
     * original type.
     */
    @SneakyThrows
    private static <T, R> R apply(ThrowingFunction<T, R> function, T value) {
        return function.apply(value);
    }
}
