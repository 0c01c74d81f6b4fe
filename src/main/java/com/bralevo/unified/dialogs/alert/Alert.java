/*
 * Builds and runs the lobby's alert dialog. The builder gathers every value into a Bundle, and
 * show copies that Bundle into a new fragment of the matching kind as its arguments, with the item
 * click listener passed as a field. The fragment's onCreateDialog calls createDialog, which lays
 * the content out in code from those arguments. Button presses and a cancel of a buttonless alert
 * go through report, which finds the listener on the parent fragment or the activity, closes the
 * alert and then reports.
 */
package com.bralevo.unified.dialogs.alert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertCheckBoxListener;
import com.bralevo.unified.dialogs.alert.list.OnItemClickListener;
import com.bralevo.unified.dialogs.alert.list.section.GameItemSection;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;

import java.util.ArrayList;

/**
 * The lobby's alert dialog. Its texts, ids and extras travel in the fragment's arguments; a button
 * press is reported to the AlertButtonListener that shows it (the parent fragment, else the
 * activity) with the button's id: the positive button reports 0 and the negative 2 unless ids are
 * given.
 */
public final class Alert {
    /**
     * Keys of the fragment arguments; the builder writes them and createDialog and onCancel read
     * them back.
     */
    private static final String REQUEST_ID = "requestId";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String MESSAGE_GRAVITY = "messageGravity";
    private static final String CONTENT_URL = "contentUrl";
    private static final String CONTENT_DATA = "contentData";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";
    private static final String POSITIVE_ID = "positiveId";
    private static final String NEGATIVE_ID = "negativeId";
    private static final String EXTRAS = "extras";
    private static final String CHECKBOX = "checkbox";
    private static final String CHECKED = "checked";
    private static final String ITEMS = "items";

    private Alert() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * What an alert fragment gives the dialog: where to report and how to close.
     */
    interface Host {
        Context getContext();

        Object getParentListener();

        Object getActivityListener();

        OnItemClickListener getItemClickListener();

        void dismissAlert();
    }

    /**
     * Lays out message, page, checkbox and game list, each only when its value is present, top to
     * bottom in that order.
     */
    static Dialog createDialog(final Host host, final Bundle args) {
        Context context = host.getContext();
        // A builder without requestId gives 0 here, as Bundle.getInt does for a missing key.
        final int requestId = args.getInt(REQUEST_ID);
        final Bundle extras = args.getBundle(EXTRAS);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(args.getString(TITLE));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels: at a density of 2.0 this is 32 px; the bottom gets no padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        // A plain message wins over HTML content: the HTML is shown only when no message was
        // given.
        if (args.getString(MESSAGE) != null || args.getString(CONTENT_DATA) != null) {
            TextView message = new TextView(context);
            message.setText(args.getString(MESSAGE) != null ? args.getString(MESSAGE) : Html.fromHtml(args.getString(CONTENT_DATA)));
            // Checked by key, so the TextView keeps its own gravity unless one was given.
            if (args.containsKey(MESSAGE_GRAVITY)) {
                message.setGravity(args.getInt(MESSAGE_GRAVITY));
            }
            content.addView(message);
        }
        if (args.getString(CONTENT_URL) != null) {
            WebView page = new WebView(context);
            page.loadUrl(args.getString(CONTENT_URL));
            // A height of 0 with weight 1 lets the page take the height left over.
            content.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (args.getString(CHECKBOX) != null) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(args.getString(CHECKBOX));
            checkBox.setChecked(args.getBoolean(CHECKED));
            checkBox.setOnCheckedChangeListener((view, checked) -> {
                // Writes the new state back into the fragment's arguments, so a dialog built again
                // from them shows the box as the user left it.
                args.putBoolean(CHECKED, checked);
                // The listener is looked up at each change rather than once.
                Object listener = listener(host, AlertCheckBoxListener.class);
                if (listener != null) {
                    ((AlertCheckBoxListener) listener).onAlertCheckBoxStateChanged(requestId, checked);
                }
            });
            content.addView(checkBox);
        }
        ArrayList<String> items = args.getStringArrayList(ITEMS);
        if (items != null) {
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            SectionableRecyclerAdapter adapter = new SectionableRecyclerAdapter(null, null);
            // The application context must be a LobbyApplication or the cast fails; a tapped tile
            // can close the alert through host::dismissAlert.
            adapter.addSection(new GameItemSection(context, ((LobbyApplication) context.getApplicationContext()).getMiddleLayer(),
                    host::dismissAlert, host.getItemClickListener(), items));
            list.setAdapter(adapter);
            content.addView(list);
        }
        builder.setView(content);
        // A button is only added when its title was given; its id is read from the arguments when
        // it is pressed.
        if (args.getString(POSITIVE) != null) {
            builder.setPositiveButton(args.getString(POSITIVE), (dialog, which) -> report(host, requestId, args.getInt(POSITIVE_ID, 0), extras));
        }
        if (args.getString(NEGATIVE) != null) {
            builder.setNegativeButton(args.getString(NEGATIVE), (dialog, which) -> report(host, requestId, args.getInt(NEGATIVE_ID, 2), extras));
        }
        return builder.create();
    }

    /**
     * An alert without buttons is closed by back or a touch outside: that closing is reported as
     * its positive button's default id, so the screen learns it was seen.
     */
    static void onCancel(Host host, Bundle args) {
        // An alert with either button reports nothing on cancel, since it is answered through its
        // buttons.
        if (args.getString(POSITIVE) == null && args.getString(NEGATIVE) == null) {
            report(host, args.getInt(REQUEST_ID), 0, args.getBundle(EXTRAS));
        }
    }

    private static void report(Host host, int requestId, int buttonId, Bundle extras) {
        // Looked up before closing: once the dismissal has run the fragment is removed, and its
        // parent and activity may no longer be reachable.
        Object listener = listener(host, AlertButtonListener.class);
        // Gone before the screen hears of it, so the screen may show its next alert at once.
        host.dismissAlert();
        if (listener != null) {
            ((AlertButtonListener) listener).onAlertButtonClicked(requestId, buttonId, extras);
        }
    }

    /**
     * The parent fragment is preferred over the activity; when neither implements the type, null
     * is returned and the event is dropped.
     */
    private static Object listener(Host host, Class<?> type) {
        if (type.isInstance(host.getParentListener())) {
            return host.getParentListener();
        }
        return type.isInstance(host.getActivityListener()) ? host.getActivityListener() : null;
    }

    /**
     * Collects the alert's values; show adds it to a fragment manager of either kind.
     */
    public static class Builder {
        /**
         * The builder's own Bundle; each show hands the fragment a fresh Bundle of these entries,
         * so a later change to the builder does not reach an alert already shown.
         */
        private final Bundle args = new Bundle();
        /**
         * Kept outside the arguments, so a fragment the system recreates has no item click
         * listener.
         */
        private OnItemClickListener onItemClickListener;

        public Builder requestId(int requestId) {
            args.putInt(REQUEST_ID, requestId);
            return this;
        }

        public Builder title(String title) {
            args.putString(TITLE, title);
            return this;
        }

        public Builder message(String message) {
            args.putString(MESSAGE, message);
            return this;
        }

        public Builder messageGravity(int gravity) {
            args.putInt(MESSAGE_GRAVITY, gravity);
            return this;
        }

        /** A page loaded into the alert. */
        public Builder contentUrl(String url) {
            args.putString(CONTENT_URL, url);
            return this;
        }

        /** HTML text shown as the message. */
        public Builder contentData(String html) {
            args.putString(CONTENT_DATA, html);
            return this;
        }

        public Builder positiveButton(String title) {
            args.putString(POSITIVE, title);
            return this;
        }

        public Builder negativeButton(String title) {
            args.putString(NEGATIVE, title);
            return this;
        }

        public Builder positiveButtonId(int id) {
            args.putInt(POSITIVE_ID, id);
            return this;
        }

        public Builder negativeButtonId(int id) {
            args.putInt(NEGATIVE_ID, id);
            return this;
        }

        public Builder extras(Bundle extras) {
            args.putBundle(EXTRAS, extras);
            return this;
        }

        /**
         * Sets only the starting state; the dialog writes later changes back under the same key.
         */
        public Builder checkbox(String text, boolean checked) {
            args.putString(CHECKBOX, text);
            args.putBoolean(CHECKED, checked);
            return this;
        }

        /** Game codes shown as game tiles. */
        public Builder setItemsList(ArrayList<String> items) {
            args.putStringArrayList(ITEMS, items);
            return this;
        }

        public Builder setOnItemListClickListener(OnItemClickListener listener) {
            onItemClickListener = listener;
            return this;
        }

        /**
         * Shows the alert as a support fragment under the given tag.
         */
        public void show(android.support.v4.app.FragmentManager fragmentManager, String tag) {
            AlertDialogFragmentSupport fragment = new AlertDialogFragmentSupport();
            fragment.setArguments(new Bundle(args));
            fragment.onItemClickListener = onItemClickListener;
            fragment.show(fragmentManager, tag);
        }

        /**
         * Shows the alert as a framework fragment under the given tag.
         */
        public void show(android.app.FragmentManager fragmentManager, String tag) {
            AlertDialogFragmentNative fragment = new AlertDialogFragmentNative();
            fragment.setArguments(new Bundle(args));
            fragment.onItemClickListener = onItemClickListener;
            fragment.show(fragmentManager, tag);
        }
    }
}
