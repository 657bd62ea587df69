/*
 * Small view, text and system helpers that forward to Android and SizeUtils. isConnected reads the
 * active network through the BaseApplication singleton, so it needs no Context. getHandler binds
 * to the main looper, so posted work runs on the UI thread whichever thread asks for the handler.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.SizeUtils;

public class Util {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static int dip2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    /**
     * Same rounding conversion as dip2px: it turns dp into pixels, whatever the name says.
     */
    public static int toDip(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static void setVisibility(View view, int visibility) {
        // A null view is ignored, so callers may pass views that a layout does not have.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Handler getHandler(Context context) {
        return new Handler(context.getMainLooper());
    }
}
