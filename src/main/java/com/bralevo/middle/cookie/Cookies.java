package com.bralevo.middle.cookie;

import okhttp3.CookieJar;

/**
 * The app's HTTP cookies, kept across starts and shared by its HTTP clients.
 */
public interface Cookies extends CookieJar {
    void clear();
}
