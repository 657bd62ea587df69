/*
 * Statistics event kinds; click is the only constant.
 */
package com.zenbefen.android.factory.util.statistics;

public enum CloudEvent {
    click
}
