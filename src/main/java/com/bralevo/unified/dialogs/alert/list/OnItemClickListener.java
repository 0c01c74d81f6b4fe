package com.bralevo.unified.dialogs.alert.list;

import android.content.Context;

/**
 * Told which item of an alert's list was tapped.
 */
public interface OnItemClickListener<T> {
    void onItemClick(Context context, T item);
}
