package com.bralevo.middle.model.config.lobby;

/**
 * The more-apps list.
 */
public class MoreAppsSection extends Section {
}
