/*
 * Gives the app-wide attrs/menuHeight setting, or 0 when it is unset.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

public class ModuleData {

    public static int getMenuHeight() {
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0);
    }
}
