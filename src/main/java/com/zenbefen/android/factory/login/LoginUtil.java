package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the sign-in screen and, when it reports success, calls the waiting listener and the
 * registered objects that are login listeners.
 */
public class LoginUtil {
    private static ILoginListener listener;
    private static final List<Object> registered = new ArrayList<>();
    private final Context mContext;

    private LoginUtil(Context context) {
        mContext = context;
    }

    public static LoginUtil getInstance(Context context) {
        return new LoginUtil(context);
    }

    public void goLogin(String sign, ILoginListener listener) {
        goLogin(sign, null, listener);
    }

    public void goLogin(String sign, String className, ILoginListener listener) {
        LoginUtil.listener = listener;
        Go2Util.startDetailActivity(mContext, sign, "Login", null, null);
    }

    /**
     * Called by the sign-in screen, with its context, once a user is signed in.
     */
    public void loginSuccess(Context context) {
        ILoginListener waiting = listener;
        listener = null;
        if (waiting != null) {
            waiting.onLoginSuccess(context);
        }
        for (Object object : new ArrayList<>(registered)) {
            if (object instanceof ILoginListener) {
                ((ILoginListener) object).onLoginSuccess(context);
            }
        }
    }

    public void register(Object object) {
        registered.add(object);
    }

    public void unregister(Object object) {
        registered.remove(object);
    }
}
