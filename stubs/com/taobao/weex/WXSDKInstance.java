// Stand-in for the Weex renderer: the JS engine can't run on the JVM, so a page renders as one plain
// view showing the page name and its options.
package com.taobao.weex;

import android.content.Context;
import android.widget.TextView;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {
    private final Context context;
    private IWXRenderListener listener;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.listener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        if (template == null) {
            listener.onException(this, "wx_render_error", "no template for " + pageName);
            return;
        }
        TextView view = new TextView(context);
        view.setText(pageName + "\n" + options);
        listener.onViewCreated(this, view);
        listener.onRenderSuccess(this, 0, 0);
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
    }
}
