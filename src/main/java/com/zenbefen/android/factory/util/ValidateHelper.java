package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ValidateHelper {

    /**
     * True for a JSON array, or an object without "ErrorCode"; an error object shows its ErrorText.
     */
    public static boolean isHogeValidData(Context context, String data) {
        try {
            Object value = new JSONTokener(data).nextValue();
            if (value instanceof JSONArray) return true;
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                if (!object.has("ErrorCode")) return true;
                CustomToast.showToast(context, object.optString("ErrorText"));
            }
        } catch (Exception e) {
            // not JSON
        }
        return false;
    }
}
