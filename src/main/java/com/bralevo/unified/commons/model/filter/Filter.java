package com.bralevo.unified.commons.model.filter;

import com.google.gson.annotations.SerializedName;

/**
 * The "filter" object of a config item; a null allowed state lets every user see it.
 */
public class Filter {
    @SerializedName("allowed_user_state")
    private Visibility allowedUserState;

    public Visibility getAllowedUserState() {
        return allowedUserState;
    }

    public Filter copy() {
        Filter filter = new Filter();
        filter.allowedUserState = allowedUserState;
        return filter;
    }
}
