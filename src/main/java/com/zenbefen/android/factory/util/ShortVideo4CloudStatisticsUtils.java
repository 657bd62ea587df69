package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ShortVideo4Bean;

import java.util.HashMap;
import java.util.Map;

public class ShortVideo4CloudStatisticsUtils {

    /**
     * Sends the event on the video to the statistics endpoint of the app's "api" settings.
     */
    public static void statisticsClick(Context context, ShortVideo4Bean bean, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("id", bean.getId());
        params.put("type", type);
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.config_map.get("api")), "statistics", params);
        DataRequestUtil.getInstance(context).request(url, null, null);
    }
}
