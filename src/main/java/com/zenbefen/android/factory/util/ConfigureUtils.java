package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's settings from assets/configure.json. A map holds each key's value as text; a value
 * that is a JSON object is walked by the later segments of a path such as "attrs/menuHeight".
 */
public class ConfigureUtils {
    public static Map<String, String> config_map = new HashMap<>();

    public static void init(Context context) {
        try (InputStream in = context.getAssets().open("configure.json")) {
            config_map = toMap(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.d("configure.json: " + e);
        }
    }

    /**
     * The keys of a JSON object, each with its value as text; empty for anything else.
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (Exception e) {
            // not an object: no keys
        }
        return map;
    }

    public static Map<String, String> getModuleData(String sign) {
        return toMap(getMultiValue(config_map, "modules/" + sign, "{}"));
    }

    /**
     * A module is a "more" module when its attrs/isMore is true.
     */
    public static boolean isMoreModule(String sign) {
        return ConvertUtils.toBoolean(getMultiValue(getModuleData(sign), "attrs/isMore", "0"));
    }

    public static String getMultiValue(Map<String, String> map, String path, String def) {
        String[] keys = path.split("/");
        String value = map == null ? null : map.get(keys[0]);
        try {
            for (int i = 1; i < keys.length && value != null; i++) {
                value = new JSONObject(value).optString(keys[i], null);
            }
        } catch (JSONException e) {
            value = null;
        }
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static String getSingleValue(Map<String, String> map, String path, String def) {
        return getMultiValue(map, path, def);
    }

    public static int getMultiNum(Map<String, String> map, String path, int def) {
        return ConvertUtils.toInt(getMultiValue(map, path, ""), def);
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    public static MainUI getMainUI() {
        return MainUI.valueOf(getMultiValue(config_map, "attrs/mainUI", ""));
    }

    /**
     * The api's url, ready for "&key=value" to be appended; it carries the access token while a
     * user is signed in.
     */
    public static String getUrl(Map<String, String> api_data, String name) {
        String url = api_data.get(name);
        url = url == null ? "" : url;
        if (!url.contains("?")) {
            url += "?";
        }
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            url += "&access_token=" + Uri.encode(Variable.SETTING_USER_TOKEN);
        }
        return url;
    }

    public static String getUrl(Map<String, String> api_data, String name, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getUrl(api_data, name));
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append('&').append(param.getKey()).append('=').append(Uri.encode(param.getValue()));
        }
        return url.toString();
    }
}
