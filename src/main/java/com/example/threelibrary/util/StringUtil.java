/*
 * Treats null, empty text and the literal text null as empty.
 */
package com.example.threelibrary.util;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0 || "null".equals(text);
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
