package com.zenbefen.android.factory.variable;

public class Variable {
    /** The signed-in user; both are "" until sign-in. */
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_TOKEN = "";
    public static final int DEFAULT_COUNT = 20;
}
