// Stand-in for the relocated Gson (com.google.xhgson): delegates to the served com.google.gson.Gson.
// Not the vendor's code; only the members this SDK calls.
package com.google.xhgson;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
