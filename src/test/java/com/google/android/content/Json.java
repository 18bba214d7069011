package com.google.android.content;

import com.google.gson.Gson;

/** Test data from JSON, with ' for " so that it reads in Java strings. */
public class Json {
    public static <T> T of(Class<T> type, String json) {
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }
}
