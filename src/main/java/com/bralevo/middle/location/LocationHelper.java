/*
 * Implements LocationService by holding the Context it is built with.
 */
package com.bralevo.middle.location;

import android.content.Context;

public class LocationHelper implements LocationService {
    private final Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }
}
