package com.bralevo.unified.commons.model.filter;

import android.support.annotation.Nullable;

/**
 * A config item that may be shown only in some user states.
 */
public interface FilteredItem {
    @Nullable
    Filter getFilter();
}
