package com.bralevo.middle.layouts;

public interface Layouts {
    /**
     * The config's layout in use; its name picks the layout's lobby and style files.
     */
    Layout getCurrentLayout();

    String placeHolderImage();

    String placeholderBackgroundColor();
}
