package com.valdador.pwfl.core.type;

/**
 * A type of values the program handles, named as in {@link Types}.
 */
public interface Type<T> {

    String name();
}
