package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to onClickEffective unless it comes within a second of the last one passed.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private long lastClick = -1000;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < 1000) return;
        lastClick = now;
        onClickEffective(v);
    }
}
