/*
 * Makes a TextView into a title bar in its constructor: centered white 18sp text on red, 48dp
 * high. setTitle changes the text, and setHide_actionBar uses GONE so the content below takes the
 * freed space.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.util.SizeUtils;

/**
 * The title bar on top of each BaseSimpleFragment.
 */
public class HogeActionBar extends TextView {

    public HogeActionBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setHeight(SizeUtils.dp2px(48));
        setTextSize(18);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#e64340"));
    }

    public void setTitle(String title) {
        setText(title);
    }

    public void setHide_actionBar(boolean hide) {
        setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
