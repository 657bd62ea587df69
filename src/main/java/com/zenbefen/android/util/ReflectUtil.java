package com.zenbefen.android.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ReflectUtil {

    /**
     * A no-argument instance of the named fragment with the bundle as its arguments; null when the
     * class is absent.
     */
    public static Fragment getFragment(String className, Bundle bundle) {
        try {
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            return null;
        }
    }
}
