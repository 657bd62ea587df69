/*
 * Makes the Application reachable through getInstance and loads configure.json in onCreate, which
 * runs before any activity is created. ConfigureUtils.config_map is therefore filled before any
 * screen reads it.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;

import com.zenbefen.android.factory.util.ConfigureUtils;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    private Activity activity;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ConfigureUtils.init(this);
    }

    /**
     * Keeps the activity that is showing now.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
