package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.util.HGLNet;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * HTTP GET off the main thread, answered on the main thread. Each request is tagged with the
 * context it was made for, and cancel(tag) drops the answers still pending for that tag. Either
 * listener may be null.
 */
public class DataRequestUtil {
    /** Tags of the pending requests, one array each; touched on the main thread only. */
    private static final List<Object[]> pending = new ArrayList<>();
    private final Object tag;

    private DataRequestUtil(Object tag) {
        this.tag = tag;
    }

    public static DataRequestUtil getInstance(Context context) {
        return new DataRequestUtil(context);
    }

    public void request(final String url, final HGLNet.SuccessResponseListener success, final HGLNet.ErrorResponseListener error) {
        final Object[] call = {tag};
        pending.add(call);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String failure = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                } catch (IOException e) {
                    failure = String.valueOf(e);
                }
                final String response = body;
                final String message = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!pending.remove(call)) return;
                        if (response != null) {
                            if (success != null) success.successResponse(response);
                        } else if (error != null) {
                            error.errorResponse(message);
                        }
                    }
                });
            }
        }).start();
    }

    public void cancel(Object tag) {
        Iterator<Object[]> it = pending.iterator();
        while (it.hasNext()) {
            if (it.next()[0] == tag) it.remove();
        }
    }
}
