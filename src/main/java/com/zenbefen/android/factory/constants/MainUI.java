/*
 * Values for attrs/mainUI; getMainUI looks one up by its exact name.
 */
package com.zenbefen.android.factory.constants;

public enum MainUI {
    tabbed
}
