package com.taldevio.utils.json;

/**
 * Implementations may throw IllegalAccessException, so every caller of toJSON must handle it.
 */
public interface JsonConvertible {

    /**
     * converts an object into json format
     */
    String toJSON() throws IllegalAccessException;
}
