package com.bralevo.middle.urltemplate;

/**
 * Fills the placeholders of a server URL with the current values.
 */
public interface UrlTemplate {
    String fill(String url);
}
