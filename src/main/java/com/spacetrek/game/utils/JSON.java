/*
 * Converts between org.json and plain Java values. parse walks a JSONObject recursively through
 * toMap and toValue, building HashMaps and ArrayLists. stringify writes a Bundle's entries into
 * one JSON object string.
 */
package com.spacetrek.game.utils;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON text to and from plain Java values, for the messages of the web page.
 */
public class JSON {

    /** Objects become Maps, arrays Lists and JSON null null; text that is no JSON object gives null. */
    public static Map<String, Object> parse(String text) {
        // A null text throws NullPointerException inside the JSONObject constructor, and a
        // top-level array throws JSONException; both cases return null.
        try {
            return toMap(new JSONObject(text));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static String stringify(Bundle bundle) {
        JSONObject object = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                // wrap converts arrays, collections and maps. A value it cannot wrap becomes null,
                // and put with a null value removes the key, so that entry is dropped.
                object.put(key, JSONObject.wrap(bundle.get(key)));
            }
        } catch (JSONException e) {
            // put rejects NaN and infinite doubles; the error is rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Numbers keep the type org.json parsed them as, so "amount":6 yields Integer 6, not
            // Double.
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // The key stays in the map with a Java null value, so containsKey is true while get
        // returns null.
        return value == JSONObject.NULL ? null : value;
    }
}
