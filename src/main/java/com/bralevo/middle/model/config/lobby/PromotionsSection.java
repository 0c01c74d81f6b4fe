package com.bralevo.middle.model.config.lobby;

/**
 * A promotions banner (the promotion_1..4 ids).
 */
public class PromotionsSection extends Section {
}
