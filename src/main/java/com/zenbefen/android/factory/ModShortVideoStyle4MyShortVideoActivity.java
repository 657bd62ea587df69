/*
 * Hosts ModShortVideoStyle4Fragment as the whole screen, handing it the activity's bundle as
 * arguments, and passes swipe gestures on to it. Back in landscape turns the screen to portrait
 * instead of closing.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModShortVideoStyle4MyShortVideoActivity extends BaseSimpleActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDetailFragment();
    }

    private void getDetailFragment() {
        mFragment = new ModShortVideoStyle4Fragment();
        // bundle is the activity's field from the base class, so the fragment reads its column id,
        // user id and title from the launching extras.
        mFragment.setArguments(bundle);
        // gotoChild ignores its argument and always puts mFragment in place of
        // android.R.id.content. commitAllowingStateLoss lets the commit go ahead even after the
        // state has been saved.
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(android.R.id.content, mFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void left2Right() {
        if (mFragment != null) mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        if (mFragment != null) mFragment.right2Left();
    }


    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void goBack() {
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // In landscape the first back only asks for portrait; a second back in portrait leaves the
        // screen.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }
}
