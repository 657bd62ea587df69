/*
 * Base activity: it reads the intent extras into bundle and turns horizontal swipes, seen in every
 * touch, into left2Right and right2Left calls. Subclasses override these; back and a rightward
 * swipe both end in goBack, which finishes the activity.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.util.SizeUtils;

public class BaseSimpleActivity extends FragmentActivity {
    protected Context mContext;
    protected Bundle bundle;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        bundle = getIntent().getExtras();
        if (bundle == null) {
            // Subclasses read bundle right after super.onCreate, so it must be set even when the
            // intent has no extras.
            bundle = new Bundle();
        }
        // A mostly horizontal fling of at least 80dp is a swipe: to the right left2Right, to the
        // left right2Left.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector did not see the gesture's down event.
                if (e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                // With dx of 300px and dy of 100px the fling counts, if 80dp is at most 300px,
                // because 300 is not below 200; with dy of 200 it fails.
                if (Math.abs(dx) < SizeUtils.dp2px(80) || Math.abs(dx) < 2 * Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (dx > 0) {
                    left2Right();
                } else {
                    right2Left();
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so the children still get every touch.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void goBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void left2Right() {
        goBack();
    }

    public void right2Left() {
    }
}
