package com.valdador.pwfl.core.type.support;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Writes and reads the subtypes of a base type, named by a field of the JSON object; the work is
 * Gson's extras' factory of the same name.
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {

    private final com.google.gson.typeadapters.RuntimeTypeAdapterFactory<T> factory;

    private RuntimeTypeAdapterFactory(com.google.gson.typeadapters.RuntimeTypeAdapterFactory<T> factory) {
        this.factory = factory;
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String typeFieldName) {
        return new RuntimeTypeAdapterFactory<>(com.google.gson.typeadapters.RuntimeTypeAdapterFactory.of(baseType, typeFieldName));
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
        factory.registerSubtype(type, label);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        return factory.create(gson, type);
    }
}
