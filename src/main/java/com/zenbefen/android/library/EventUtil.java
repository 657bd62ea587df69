/*
 * A single shared facade over the default EventBus. register skips subscribers that are already
 * registered, post sends an EventBean, and isEvent lets a subscriber pick events by sign and
 * action.
 */
package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;

public class EventUtil {
    private static final EventUtil instance = new EventUtil();

    public static EventUtil getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        // The check makes a repeated register call harmless; EventBus would otherwise throw for a
        // subscriber registered twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(EventBean bean) {
        EventBus.getDefault().post(bean);
    }

    public static boolean isEvent(EventBean bean, String sign, String action) {
        // TextUtils.equals treats two nulls as equal, so a null sign matches a null argument. A
        // null bean never matches.
        return bean != null && TextUtils.equals(bean.sign, sign) && TextUtils.equals(bean.action, action);
    }
}
