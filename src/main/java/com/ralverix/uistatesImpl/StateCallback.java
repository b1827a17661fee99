/*
 * Callback with proceed(), which TestPrepareState implements to leave preparation.
 */
package com.ralverix.uistatesImpl;

public interface StateCallback {
    void proceed();
}
