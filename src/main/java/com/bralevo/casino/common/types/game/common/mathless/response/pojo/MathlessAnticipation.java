/*
 * Wraps a list of integers as a standalone IData object; the setter stores the caller's list
 * reference, and toString prints it, showing null when unset.
 */
package com.bralevo.casino.common.types.game.common.mathless.response.pojo;

import com.bralevo.core.common.types.api.IData;

import java.util.List;

public class MathlessAnticipation implements IData {
    private List<Integer> anticipation;

    public List<Integer> getAnticipation() {
        return anticipation;
    }

    public void setAnticipation(List<Integer> anticipation) {
        this.anticipation = anticipation;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Anticipation{");
        sb.append("anticipation=").append(anticipation);
        sb.append('}');
        return sb.toString();
    }
}
