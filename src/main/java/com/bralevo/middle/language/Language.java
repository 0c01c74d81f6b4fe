/*
 * A language entry that Gson fills from the config, matched elsewhere by its ISO code.
 */
package com.bralevo.middle.language;

import com.google.gson.annotations.SerializedName;

/**
 * One language the config offers.
 */
public class Language {
    @SerializedName("iso_code")
    private String isoCode;
    @SerializedName("name")
    private String name;

    public String getIsoCode() {
        return isoCode;
    }
}
