package com.dormevio.zhiyue.android.utils.json;

import java.io.IOException;

/**
 * Writes metas as JSON by their field names, the form JsonParser reads back.
 */
public class JsonWriter {

    public static String writeValue(Object value) throws IOException {
        // Shares JsonParser's mapper, so the same field rules apply both ways.
        return JsonParser.mapper.writeValueAsString(value);
    }
}
