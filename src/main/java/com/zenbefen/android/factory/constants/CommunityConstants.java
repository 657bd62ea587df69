/*
 * Reads community settings from a module's attrs: the hot-shot sign, and a button color that falls
 * back to the title bar's red when unset. Color.parseColor throws on text it cannot parse.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class CommunityConstants {
    public static String CAN_DELETE_MY_POST = "";
    public static String CAN_DELETE_MY_COMMENT = "";
    public static String SHARE_NOTICE = "";

    public static String getHotShot(Map<String, String> module_data) {
        return ConfigureUtils.getMultiValue(module_data, "attrs/hotShotSign", "");
    }

    public static int getButtonBg(Map<String, String> module_data) {
        return ConfigureUtils.parseColor(ConfigureUtils.getMultiValue(module_data, "attrs/buttonBg", "#e64340"));
    }
}
