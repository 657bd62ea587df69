package com.zenbefen.android.factory.weex.module;

/**
 * The module through which Weex pages talk to the app; ModWeexActivity creates it and no page
 * calls it yet.
 */
public class WeexInteractiveModule {
}
