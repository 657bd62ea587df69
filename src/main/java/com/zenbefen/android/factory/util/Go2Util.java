/*
 * Builds detail links and opens them in DetailActivity. startDetailActivity builds a link with
 * join and passes it to goTo, which copies the bundle, then the query values, then className into
 * the intent. So a query value overrides a bundle entry with the same key. goCamera and the
 * sign-in flow open their screens this way, with className Camera or Login.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.DetailActivity;

/**
 * Opens screens. A link names the fragment's className, the module's sign and extra query
 * values: detail://className?sign=sign&extra.
 */
public class Go2Util {

    public static void startDetailActivity(Context context, String sign, String className, String extra, Bundle bundle) {
        goTo(context, join(sign, className, extra), null, null, bundle);
    }

    public static String join(String sign, String className, String extra) {
        return "detail://" + className + "?sign=" + Uri.encode(sign) + (TextUtils.isEmpty(extra) ? "" : "&" + extra);
    }

    /**
     * Opens DetailActivity for the link, with the bundle and the link's query values as extras.
     */
    public static void goTo(Context context, String link, String title, String from, Bundle bundle) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(context, DetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        for (String key : uri.getQueryParameterNames()) {
            // getQueryParameter decodes each value, and each arrives as a string, so read it back
            // with getString.
            intent.putExtra(key, uri.getQueryParameter(key));
        }
        // This is set after the query loop, so the authority overrides a className query value.
        intent.putExtra("className", uri.getAuthority());
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("moduleTitle", title);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity, such as the
            // Application, needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the camera screen with its recording settings.
     */
    public static void goCamera(Context context, String sign, int minTime, int maxTime, int maxImportTime,
                                boolean canImport, boolean canTakePhoto, boolean square, int filter,
                                boolean beauty, String nextClassName, boolean frontCamera, boolean saveToAlbum) {
        Bundle bundle = new Bundle();
        bundle.putInt("minTime", minTime);
        bundle.putInt("maxTime", maxTime);
        bundle.putInt("maxImportTime", maxImportTime);
        bundle.putBoolean("canImport", canImport);
        bundle.putBoolean("canTakePhoto", canTakePhoto);
        bundle.putBoolean("square", square);
        bundle.putInt("filter", filter);
        bundle.putBoolean("beauty", beauty);
        bundle.putString("nextClassName", nextClassName);
        bundle.putBoolean("frontCamera", frontCamera);
        bundle.putBoolean("saveToAlbum", saveToAlbum);
        startDetailActivity(context, sign, "Camera", null, bundle);
    }
}
