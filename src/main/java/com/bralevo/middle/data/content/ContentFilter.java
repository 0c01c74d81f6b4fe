package com.bralevo.middle.data.content;

import com.bralevo.unified.commons.model.filter.FilteredItem;

import java.util.List;

import rx.Observable;

/**
 * Keeps the config items whose filter allows the current user state; emits again on each change
 * of that state.
 */
public interface ContentFilter {
    <T extends FilteredItem> Observable<List<T>> filter(List<T> items);

    /**
     * Emits the item while it is allowed, and fails once it is not.
     */
    <T extends FilteredItem> Observable<T> filterItem(T item);
}
