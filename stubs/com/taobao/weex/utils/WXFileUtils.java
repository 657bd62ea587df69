// Stand-in for the Weex renderer's file helper: reads an asset as text.
package com.taobao.weex.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class WXFileUtils {

    /** The asset's text; null when it is missing. */
    public static String loadAsset(String path, Context context) {
        try (InputStream in = context.getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
