package com.bralevo.unified.main;

import com.bralevo.middle.model.Category;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * Told that a section's "more" was tapped, with the category and the games the section shows.
 */
public interface OnMoreClickListener {
    void onMoreClicked(Category category, List<LobbyGameInfo> gameInfos);
}
