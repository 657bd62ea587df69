package com.zenbefen.android.factory.constants;

public class Constants {
    /** Argument: the height in dip of the menu below a module's screen. */
    public static final String MENU_HEIGHT = "MENU_HEIGHT";
}
