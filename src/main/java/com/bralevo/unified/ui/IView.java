package com.bralevo.unified.ui;

/**
 * A screen's view as its presenter sees it.
 */
public interface IView {
}
