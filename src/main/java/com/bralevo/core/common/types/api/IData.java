package com.bralevo.core.common.types.api;

import java.io.Serializable;

/**
 * Marker for a payload carried inside a message and written to the wire as JSON.
 */
public interface IData extends Serializable {
}
