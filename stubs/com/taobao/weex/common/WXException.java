// Stand-in for the Weex renderer's exception.
package com.taobao.weex.common;

public class WXException extends Exception {
}
