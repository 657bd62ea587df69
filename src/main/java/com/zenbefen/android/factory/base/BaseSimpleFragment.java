/*
 * Base module screen. onCreateView works in a fixed order: merge the constructor bundle into the
 * arguments, read sign and settings, make the bar and progress view, let the subclass build the
 * content, and only then title the bar. The result is a column with the bar on top and the content
 * below it, filling the rest of the height.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * A module screen: its action bar above its content, with a loading indicator over the content.
 */
public class BaseSimpleFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;
    protected DataRequestUtil mDataRequestUtil;
    protected HogeActionBar actionBar;
    protected View mRequestLayout;
    protected View mContentView;
    protected String sign;
    protected int index;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    /**
     * Copied into the arguments when the view is made, so its keys override arguments of the same
     * name.
     */
    private Bundle dynamicBundle;

    public BaseSimpleFragment() {
    }

    public BaseSimpleFragment(Bundle bundle) {
        dynamicBundle = bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        if (dynamicBundle != null) {
            // This must run before getModuleData, which reads sign and index from the arguments.
            setDynamicBundle(dynamicBundle);
        }
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        getModuleData();
        actionBar = new HogeActionBar(mContext);
        mRequestLayout = new ProgressBar(mContext);
        mRequestLayout.setVisibility(View.GONE);
        FrameLayout content = new FrameLayout(mContext);
        View view = getContentView(inflater);
        if (view != null) {
            content.addView(view);
        }
        // Added after the content, so it is drawn above it and centered.
        content.addView(mRequestLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        initActionBar();

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(actionBar);
        // Height 0 with weight 1 gives the content all the height the bar leaves.
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    /**
     * Reads sign and index from the arguments, and this module's data and api urls from the
     * settings.
     */
    protected void getModuleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            sign = bundle.getString("sign");
            index = bundle.getInt("index");
        }
        // When sign names no module, the default "{}" gives an empty module_data and so an empty
        // api_data.
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    /**
     * Subclasses return their view here; by default mContentView, and a null view adds nothing.
     */
    protected View getContentView(LayoutInflater inflater) {
        return mContentView;
    }

    protected void initActionBar() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        actionBar.setTitle(bundle.getString("moduleTitle"));
        // This can only hide the bar; a false value leaves it visible as created.
        if (ConvertUtils.toBoolean(bundle.getString("HIDE_ACTIONBAR"))) {
            actionBar.setHide_actionBar(true);
        }
    }

    public void setDynamicBundle(Bundle dynamicBundle) {
        getArguments().putAll(dynamicBundle);
    }

    public void goBack() {
        mActivity.onBackPressed();
    }

    public void left2Right() {
        goBack();
    }

    public void right2Left() {
    }

    public void onEventMainThread(EventBean event) {
    }
}
