// Stand-in for the Weex renderer's render strategy.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
