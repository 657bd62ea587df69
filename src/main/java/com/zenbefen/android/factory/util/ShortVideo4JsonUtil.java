/*
 * Turns a JSON array of video objects into ShortVideo4Bean items in array order, reading id,
 * title, praise_num and is_praise from each. A missing key gets the org.json opt default: an empty
 * string, 0 or false. Text that is not an array, or an element that is not an object, makes the
 * whole result null, not a partial list.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ShortVideo4Bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ShortVideo4JsonUtil {

    /**
     * The videos of a JSON array; null when the data is not one.
     */
    public static ArrayList<ShortVideo4Bean> getShortVideoList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<ShortVideo4Bean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ShortVideo4Bean bean = new ShortVideo4Bean();
                bean.setId(object.optString("id"));
                bean.setTitle(object.optString("title"));
                bean.setPraiseNum(object.optInt("praise_num"));
                bean.setIsPraise(object.optBoolean("is_praise"));
                list.add(bean);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
