// Stand-in for the BindingX Weex plug-in, which has no renderer to join here.
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.common.WXException;

public class BindingX {

    public static void register() throws WXException {
    }
}
