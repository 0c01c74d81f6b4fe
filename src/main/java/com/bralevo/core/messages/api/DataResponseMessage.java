/*
 * Base of server messages that carry a payload. The type argument a subclass fixes tells Gson
 * which class to decode the data field into.
 */
package com.bralevo.core.messages.api;

import com.bralevo.core.common.types.api.IData;

/**
 * A reply or notification from the server carrying one payload object.
 */
public abstract class DataResponseMessage<T extends IData> extends Message {
    private T data;

    /**
     * The decoding path: data stays null until Gson fills it from the body.
     */
    protected DataResponseMessage(Integer id) {
        super(id);
    }

    protected DataResponseMessage(Integer id, T data) {
        super(id);
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints, for example, GetBonusDetailsResponse [data=..., id=...], nesting the payload's
        // toString and Message's id.
        return getClass().getSimpleName() + " [data=" + data + ", " + super.toString() + "]";
    }
}
