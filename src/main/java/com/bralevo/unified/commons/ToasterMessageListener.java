package com.bralevo.unified.commons;

/**
 * Implemented by an activity that may hold toaster messages back for a while.
 */
public interface ToasterMessageListener {
    boolean canShowMessage();
}
