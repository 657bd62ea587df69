package com.zenbefen.android.util;

import android.text.TextUtils;

public class ConvertUtils {

    public static boolean toBoolean(String s) {
        return toBoolean(s, false);
    }

    /**
     * "1" and "true" (any case) are true, other values false; an empty value gives the default.
     */
    public static boolean toBoolean(String s, boolean def) {
        if (TextUtils.isEmpty(s)) return def;
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    public static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
