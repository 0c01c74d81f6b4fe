package com.bralevo.gameplatform.nativeui;

import android.app.Fragment;

/**
 * Stand-in for the native game platform's in-game menu; it has no menu to hide.
 */
public class GameUiFragment extends Fragment {
    public void hideMenu() {
    }
}
