package com.bralevo.unified.commons;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Shows the server's toaster messages over the resumed activity.
 */
public interface ToasterMessagesManager {
    void onResume(@NonNull Activity activity);

    void processPendingMessage();

    void onPause();
}
