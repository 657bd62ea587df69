package com.zenbefen.android.factory.constants;

public class ModWeexConstants {
    /** Argument naming a Weex submodule; with it the string arguments become page options. */
    public static final String WEEX_SUBMODULE = "submodule";
    public static boolean isMainTab;
    /** Whether a left-to-right swipe leaves a Weex screen; off by default. */
    public static String ALLOW_SLIDE_BACK = "0";
}
