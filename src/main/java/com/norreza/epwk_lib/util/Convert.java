/*
 * Wraps one shared Gson instance for converting objects to and from JSON. The Class overloads
 * handle plain types, and the Type overloads handle generic types such as lists.
 */
package com.norreza.epwk_lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * JSON工具类，使用了Google的Gson库
 */
public class Convert {

    /**
     * Loaded on first use of create, so the Gson instance is built once, lazily, with thread-safe
     * initialisation by the JVM.
     */
    private static class GsonHolder {

        private static Gson gson = new Gson();
    }

    private static Gson create() {

        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {

        return create().fromJson(json, classOfT);
    }

    public static String toJson(Object src) {

        return create().toJson(src);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type typeOfT) {

        // The cast is unchecked here, so a type mismatch surfaces as a ClassCastException where
        // the caller assigns the result.
        return (T) create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src, Type typeOfSrc) {

        return create().toJson(src, typeOfSrc);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {

        return (T) create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {

        return create().fromJson(json, classOfT);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {

        return (T) create().fromJson(json, typeOfT);
    }
}
