/*
 * Wraps one shared Gson instance so that parse failures become null results. Each fromJson variant
 * takes either a string or an already parsed JsonElement, together with a Class, or a TypeToken
 * for generic targets such as lists.
 */
package com.evrirex.other_toolslibrary.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * Gson helpers. fromJson returns null, never throws, on null, empty or malformed input.
 */
public class JsonTools {

    /**
     * Gson instances are thread-safe, so every call shares this one.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, TypeToken<T> type) {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Unlike fromJson, errors here are not caught; a null object serialises to the text null.
     */
    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }
}
