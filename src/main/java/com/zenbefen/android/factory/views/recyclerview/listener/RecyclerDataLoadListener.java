/*
 * isRefresh is true for a pull-down refresh and false for a load at the end of the list; the first
 * argument is the list that asks.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener listener, boolean isRefresh);
}
