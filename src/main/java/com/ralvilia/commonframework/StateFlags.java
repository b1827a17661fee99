/*
 * Groups three static boolean flags: syncing, uploading and flushing, all starting false.
 */
package com.ralvilia.commonframework;

public class StateFlags {
    protected static boolean syncing = false;
    protected static boolean uploading = false;
    protected static boolean flushing = false;
}
