package net.jaltavia;

/**
 * Read position in the header string while HeaderParser walks it.
 */
final class ParseCursor {
    int index = 0;

    ParseCursor() {
    }
}
