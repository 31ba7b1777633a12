package com.zentalix.worldmap.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of a speech dictation result: the first candidate word of each segment of
 * "ws", joined.
 */
public class JsonParser {

    private JsonParser() {
    }

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).getString("w"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
