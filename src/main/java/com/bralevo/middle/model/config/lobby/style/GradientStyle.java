package com.bralevo.middle.model.config.lobby.style;

/**
 * A style's gradient object; its values come with the code that draws it.
 */
public class GradientStyle {
    public GradientStyle() {
    }

    public GradientStyle(GradientStyle copy) {
    }
}
