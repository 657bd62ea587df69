/*
 * Renders a Weex JS file from the app assets into a FrameLayout, as a standalone screen. onCreate
 * registers BindingX, records this activity on the application and renders the file named by
 * getLocalWeexRes, passing the launching "id" extra as an option. The renderer's root view is put
 * into the container by onViewCreated, and the start, resume, pause, stop and destroy callbacks
 * are forwarded to the same instance. Back in landscape turns the screen to portrait; in portrait
 * it asks the user to confirm leaving.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.weex.module.WeexInteractiveModule;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CustomToast;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;

public class ModWeexActivity extends Activity implements IWXRenderListener {

    /**
     * Receives the Weex root view in onViewCreated.
     */
    FrameLayout container;
    WXSDKInstance mWXSDKInstance;
    WeexInteractiveModule module;
    private Activity mActivity;
    private Context mContext;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                CustomDialog dialog = new CustomDialog(mContext);
                dialog.setTitle("确定退出应用程序?");
                dialog.addButton(getString(R.string.hoge_exit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // A null listener means the cancel button does nothing of its own.
                dialog.addButton(getString(R.string.cancle), null);
                dialog.show();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenbefen.android.factory.modweexbase.R.layout.weexlayout);
        try {
            // Registered before rendering; a failure is only logged and rendering still goes
            // ahead.
            BindingX.register();
        } catch (WXException e) {
            e.printStackTrace();
        }

        mActivity = this;
        mContext = this;
        BaseApplication.getInstance().setActivity(mActivity);

        container = findViewById(com.zenbefen.android.factory.modweexbase.R.id.container);
        module = new WeexInteractiveModule();
        renderLocalWeexPage(getLocalWeexRes());
    }

    private void renderLocalWeexPage(String file) {
        String bundleUrl = "file://" + file;
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        HashMap<String, Object> options = new HashMap<>();
        options.put("bundleUrl", bundleUrl);

        Bundle bundle = getBundle();
        if (bundle != null) {
            // The launching "id" reaches the Weex page only when it is non-empty.
            String id = bundle.getString("id");
            if (!TextUtils.isEmpty(id)) {
                options.put("id", id);
            }
        }

        // The script is read from the app assets and rendered with APPEND_ASYNC; the root view
        // arrives later through onViewCreated.
        mWXSDKInstance.render(file, WXFileUtils.loadAsset(file, this), options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public Bundle getBundle() {
        Intent intent = getIntent();
        // getExtras returns null when the intent has no extras, so callers must check for null, as
        // renderLocalWeexPage does.
        if (intent == null) return new Bundle();
        return intent.getExtras();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception while tearing down the instance is only logged, so the request
        // cancellation below still runs.
        try {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.onActivityDestroy();
                mWXSDKInstance.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancels pending requests tagged with this activity and with the application.
        DataRequestUtil.getInstance(this).cancel(this);
        DataRequestUtil.getInstance(this).cancel(BaseApplication.getInstance());

        System.gc();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A view can have only one parent, so it is detached from any earlier one before being
        // added to the container.
        if (view.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }

        if (container != null) {
            container.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        handleRenderSuccess(instance, width, height);
    }


    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // A null or empty code or message is turned into "" before it is passed on.
        handleRenderError(instance, TextUtils.isEmpty(errCode) ? "" : errCode, TextUtils.isEmpty(msg) ? "" : msg);
    }

    private void handleRenderError(WXSDKInstance instance, String errCode, String msg) {
        // Only a generic "error" toast is shown; the code and message are not displayed.
        CustomToast.showToast(this, "error");
    }

    private void handleRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    public String getLocalWeexRes() {
        return "weexJs/ModWeexStyle1.js";
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }
}
