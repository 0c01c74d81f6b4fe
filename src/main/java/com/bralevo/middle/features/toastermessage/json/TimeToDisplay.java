package com.bralevo.middle.features.toastermessage.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How long the toaster stays: a value in a java.util.concurrent.TimeUnit named by timeUnit.
 */
public class TimeToDisplay {

    @SerializedName("value")
    @Expose
    private Integer value;
    @SerializedName("timeUnit")
    @Expose
    private String timeUnit;

    public Integer getValue() {
        return value;
    }

    public String getTimeUnit() {
        return timeUnit;
    }
}
