/*
 * A RecyclerView inside a SwipeRefreshLayout, where two gestures become calls to one
 * RecyclerDataLoadListener. A pull-down calls onLoadMore with isRefresh true. A scroll that leaves
 * the list unable to move further down calls it with false. The listener must answer each call
 * with showData, because that clears the refresh spinner and the loading flag.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A list with pull-down refresh and, while pull-load is enabled, loading more at its end. A load
 * at the end waits for showData before the next one.
 */
public class RecyclerViewLayout extends SwipeRefreshLayout implements RecyclerListener {
    private final RecyclerView recyclerView;
    private RecyclerDataLoadListener loadListener;
    private boolean pullLoadEnable;
    /**
     * Set just before an end-of-list request and cleared only in showData. Pull-down refreshes
     * neither set nor check it.
     */
    private boolean loading;

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadListener != null) loadListener.onLoadMore(RecyclerViewLayout.this, true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) stays false while the last row is fully shown, so every
                // scroll event at the bottom reaches here. The loading check lets only the first
                // of them send a request.
                if (pullLoadEnable && !loading && loadListener != null && !view.canScrollVertically(1)) {
                    loading = true;
                    loadListener.onLoadMore(RecyclerViewLayout.this, false);
                }
            }
        });
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        loadListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        // Disabling the SwipeRefreshLayout itself stops the pull gesture, so the refresh callback
        // never fires.
        setEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void startRefresh() {
        setRefreshing(true);
    }

    public void showData(boolean show) {
        setRefreshing(false);
        // Clearing the flag here, after either kind of load, lets the next scroll to the end ask
        // again. If a listener never calls showData, paging stays blocked.
        loading = false;
        // Passing false removes the list from layout with GONE, not just INVISIBLE.
        recyclerView.setVisibility(show ? VISIBLE : GONE);
    }
}
