/*
 * Response with no game payload that carries only the inherited correlation id, which the
 * one-argument constructor sets and the no-argument form leaves unset.
 */
package com.bralevo.casino.common.types.game.common.mathless.response;

public class MathlessEmptyInfo extends AbstractCorrelationGameInfo {
    public MathlessEmptyInfo(String correlationId) {
        setCorrelationId(correlationId);
    }

    public MathlessEmptyInfo() {
    }

    @Override
    public String toString() {
        return "MathlessEmptyInfo{}";
    }
}
