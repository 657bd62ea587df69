package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * The list that asks for data.
 */
public interface RecyclerListener {
}
