/*
 * Renders a Weex JS file from the assets inside a fragment with its action bar hidden, adding the
 * root view to a RelativeLayout. onActivityCreated builds the render options from module data and
 * the arguments. A named "jsName" loads weexJs/<name>.js with an optional "params" string;
 * otherwise index.js loads and, when a submodule is given, the non-empty string arguments are
 * copied in. Without arguments it goes back and renders nothing. The resume, pause, stop and
 * destroy callbacks are forwarded to the instance.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.ModWeexConstants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;

public class ModWeexBaseFragment extends BaseSimpleFragment implements IWXRenderListener {

    /**
     * Created in getContentView; the Weex root view is added to it in onViewCreated.
     */
    protected ViewGroup mContentView;
    private WXSDKInstance mWXSDKInstance;
    private String jsName;
    private Map<String, Object> options;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() == null) {
            goBack();
            return;
        }
        mWXSDKInstance = new WXSDKInstance(mActivity);
        mWXSDKInstance.registerRenderListener(this);
        options = new HashMap<>();
        // The module data is read with the sign held before it is replaced from the arguments
        // below.
        options.put("moduledata", JsonUtil.map2json(ConfigureUtils.getModuleData(sign)));

        // The arguments are copied so that removing keys leaves the fragment's own arguments
        // unchanged.
        Bundle bundle = new Bundle(getArguments());
        jsName = bundle.getString("jsName");
        // jsName and sign are removed from a copy so that the submodule loop does not copy them
        // into options.
        bundle.remove("jsName");
        // sign is overwritten from the arguments and becomes null if they carry no "sign".
        sign = bundle.getString("sign");
        bundle.remove("sign");

        String submodule = bundle.getString(ModWeexConstants.WEEX_SUBMODULE);

        if (TextUtils.isEmpty(jsName)) {
            jsName = getLocalWeexRes();

            if (!TextUtils.isEmpty(submodule)) {
                // Bundle.getString returns null for values that are not strings, so only non-empty
                // string arguments, including the submodule key itself, become options.
                for (String key : bundle.keySet()) {
                    String value = bundle.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        options.put(key, value);
                    }
                }
            }
        } else {
            // For example, jsName "ModNews" becomes "weexJs/ModNews.js".
            jsName = String.format("weexJs/%s.js", jsName);
            // "params" is read from the original arguments and is added only when it is non-empty.
            String params = getArguments().getString("params");
            if (!TextUtils.isEmpty(params)) {
                options.put("params", params);
            }
        }
        LogUtil.i("ivy", "Weex jsName>>>>>>" + jsName);
        renderLocalWeexPage(jsName);
    }

    @Override
    protected void initActionBar() {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);// 隐藏ActionBar
    }

    private void renderLocalWeexPage(String file) {
        String bundleUrl = "file://" + file;
        mWXSDKInstance = new WXSDKInstance(mContext);
        mWXSDKInstance.registerRenderListener(this);
        // bundleUrl is set last and overrides any "bundleUrl" argument copied in above.
        options.put("bundleUrl", bundleUrl);

        mWXSDKInstance.render(file, WXFileUtils.loadAsset(file, mContext), options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);
        mContentView = new RelativeLayout(mContext);
        if (!ConfigureUtils.isMoreModule(sign)) {
            ModuleData.getMenuHeight();
        }
        if (getArguments() != null) {
            // A static flag, set from "maintab" and false when that key is missing.
            ModWeexConstants.isMainTab = getArguments().getBoolean("maintab", false);
        }

        return mContentView;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        mContentView.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        LogUtil.d("Weex onException>>>>>>" + msg);
    }

    @Override
    public void left2Right() {
        // Slide-back works only when ALLOW_SLIDE_BACK converts to true; otherwise the gesture is
        // ignored.
        if (ConvertUtils.toBoolean(ModWeexConstants.ALLOW_SLIDE_BACK, false)) {
            super.left2Right();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    public String getLocalWeexRes() {
        return "weexJs/index.js";
    }
}
