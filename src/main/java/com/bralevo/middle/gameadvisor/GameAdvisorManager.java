package com.bralevo.middle.gameadvisor;

/**
 * The game advisor's service.
 */
public interface GameAdvisorManager {
}
