/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.taldevio.new_ui;

class EmptyStub {
}
