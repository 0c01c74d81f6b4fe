/*
 * Holds a bar with a search icon, inflated from a layout and styled from a screen style, and
 * reports clicks on the icon to a listener. applyStyle both styles the bar and decides whether
 * search can be toggled at all. setSearchVisibility has effect only once a search-button style has
 * been found.
 */
package com.bralevo.unified.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.StyleHelper;

public class CategoryControlsView extends RelativeLayout implements View.OnClickListener {

    /**
     * Content-style keys looked up in the screen style passed to applyStyle.
     */
    private static final String CONTROLS_CONTAINER = "controls_container";
    private static final String SEARCH_BUTTON = "search_button";

    private ImageView searchImageView;

    private Listener listener;

    private boolean hasSearch = false;

    public CategoryControlsView(Context context) {
        super(context);
        init();
    }

    public CategoryControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors; the layout is inflated with this view as its parent.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.category_controls_view, this);
        searchImageView = (ImageView) findViewById(R.id.search_imageview);
        searchImageView.setOnClickListener(this);
    }

    public void applyStyle(Style screenStyle) {
        Style controlsContainerStyle = screenStyle.getContentStyle(CONTROLS_CONTAINER);
        // With no container style, the screen's own style supplies the background.
        if (controlsContainerStyle == null) {
            controlsContainerStyle = screenStyle;
        }
        StyleHelper.applyBackground(this, controlsContainerStyle);
        Style searchStyle = screenStyle.getContentStyle(SEARCH_BUTTON);
        // Calls to setSearchVisibility are ignored unless a search-button style exists, so an
        // unstyled icon keeps the visibility the layout gave it.
        hasSearch = searchStyle != null;
        StyleHelper.applyButtonStyle(searchImageView, searchStyle);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks made before a listener is set are dropped.
        if (listener != null) {
            if (view == searchImageView) {
                listener.searchButtonClicked();
            }
        }
    }

    public void setSearchVisibility(boolean isVisible) {
        if (hasSearch)
            searchImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public interface Listener {
        void searchButtonClicked();
    }
}
