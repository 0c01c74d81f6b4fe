package com.bralevo.middle.frontend.multidomain.entity;

import java.util.List;

/**
 * The front-end server's answer: the domains the app may use.
 */
public class MultiDomainResponse {
    public Data data;

    public static class Data {
        public List<String> superDomains;
    }
}
