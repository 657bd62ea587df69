/*
 * Opens the module screen that the className extra names. onCreate builds the fragment's full
 * class name, hands it with the extras to ReflectUtil and shows the result as the whole content,
 * and swipes found by the base activity are passed on to it.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.util.ReflectUtil;

/**
 * Shows the fragment com.zenbefen.android.factory.<className>Fragment, with the extras as its
 * arguments.
 */
public class DetailActivity extends BaseSimpleActivity {
    private BaseSimpleFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For a className of Login the name is com.zenbefen.android.factory.LoginFragment.
        fragment = (BaseSimpleFragment) ReflectUtil.getFragment(
                "com.zenbefen.android.factory." + bundle.getString("className") + "Fragment", bundle);
        // With no fragment the activity closes before any transaction is made.
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void left2Right() {
        fragment.left2Right();
    }

    @Override
    public void right2Left() {
        fragment.right2Left();
    }
}
