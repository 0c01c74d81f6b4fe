/*
 * Stores the screen arrangement as three mutable ints that map positions to slot IDs, starting
 * with 1 big, 2 right and 3 left, plus one LayoutState per ID created in the constructor. The
 * position-based state getters look the state up by the current ID, so after a swap
 * getBigLayoutState returns the state that moved with its ID. None of the setters validate their
 * input.
 */
package com.bralevo.unified.multiple;

import java.util.HashMap;
import java.util.Map;

public class MultipleGamesModel implements MultipleGamesContract.Model {

    private int bigLayout = MultipleGamesContract.LAYOUT_FIRST;
    private int rightSmallLayout = MultipleGamesContract.LAYOUT_SECOND;
    private int leftSmallLayout = MultipleGamesContract.LAYOUT_THIRD;
    /**
     * Keyed by slot ID and never re-keyed. getLayoutStates returns this live map, so callers
     * mutate the model's own states through it.
     */
    private Map<Integer, MultipleGamesContract.LayoutState> layoutStates = new HashMap<>();
    private boolean isRealMode;
    /**
     * Fixed at construction because there is no setter.
     */
    private boolean isThirdGameEnabled;

    public MultipleGamesModel(boolean isRealMode, boolean isThirdGameEnabled) {
        this.isRealMode = isRealMode;
        this.isThirdGameEnabled = isThirdGameEnabled;
        // Field initializers run before the constructor body, so the keys here are always 1, 2 and
        // 3.
        layoutStates.put(bigLayout, new MultipleGamesContract.LayoutState());
        layoutStates.put(rightSmallLayout, new MultipleGamesContract.LayoutState());
        layoutStates.put(leftSmallLayout, new MultipleGamesContract.LayoutState());
    }

    @Override
    public int getBigLayout() {
        return bigLayout;
    }

    @Override
    public void setBigLayout(@MultipleGamesContract.Layout int layout) {
        this.bigLayout = layout;
    }

    @Override
    public int getRightSmallLayout() {
        return rightSmallLayout;
    }

    @Override
    public void setRightSmallLayout(@MultipleGamesContract.Layout int layout) {
        this.rightSmallLayout = layout;
    }

    @Override
    public int getLeftSmallLayout() {
        return leftSmallLayout;
    }

    @Override
    public void setLeftSmallLayout(@MultipleGamesContract.Layout int layout) {
        this.leftSmallLayout = layout;
    }

    @Override
    public boolean isRealMode() {
        return isRealMode;
    }

    @Override
    public void setRealMode(boolean realMode) {
        this.isRealMode = realMode;
    }

    @Override
    public boolean isThirdGameEnabled() {
        return isThirdGameEnabled;
    }

    @Override
    public MultipleGamesContract.LayoutState getBigLayoutState() {
        return layoutStates.get(bigLayout);
    }

    @Override
    public MultipleGamesContract.LayoutState getRightSmallLayoutState() {
        return layoutStates.get(rightSmallLayout);
    }

    @Override
    public MultipleGamesContract.LayoutState getLeftSmallLayoutState() {
        return layoutStates.get(leftSmallLayout);
    }

    /**
     * Returns null for any ID other than 1, 2 or 3.
     */
    @Override
    public MultipleGamesContract.LayoutState getLayoutState(int layout) {
        return layoutStates.get(layout);
    }

    @Override
    public Map<Integer, MultipleGamesContract.LayoutState> getLayoutStates() {
        return layoutStates;
    }
}
