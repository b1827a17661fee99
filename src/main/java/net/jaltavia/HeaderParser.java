/*
 * Turns a MIME header value such as text/html; charset=utf-8 into a MimeType and back into text.
 * parse moves one shared ParseCursor through parseTypeAndSubtype and then parseParameters, and
 * each helper resumes where the previous one stopped. Malformed input raises
 * IllegalArgumentException.
 */
package net.jaltavia;

import java.util.Enumeration;
import java.util.Hashtable;

final class HeaderParser {
    private static HeaderParser instance = null;

    private HeaderParser() {
    }

    private static int skipWhitespace(String p_theString, int p_index) {
        // Any character outside '!'..'~' counts as whitespace here, including space, tab, control
        // and non-ASCII characters.
        while (p_index < p_theString.length() && !isTokenChar(p_theString.charAt(p_index))) {
            ++p_index;
        }
        return p_index;
    }

    static MimeType parse(String p_newMimeType) {
        if (instance == null) {
            instance = new HeaderParser();
        }
        MimeType mimeType = new MimeType();
        // A null header yields a MimeType whose type, subtype and both tables stay null.
        if (p_newMimeType != null) {
            ParseCursor parseCursor = new ParseCursor();
            HeaderParser.parseTypeAndSubtype(p_newMimeType, mimeType, parseCursor);
            HeaderParser.parseParameters(p_newMimeType, mimeType, parseCursor);
        }
        return mimeType;
    }

    static String format(MimeType p_mimetype) {
        // Keys come out in the Hashtable's own iteration order, not the order they were parsed.
        Enumeration<String> p_results = p_mimetype.parameters.keys();
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(p_mimetype.getMimeType());
        while (p_results.hasMoreElements()) {
            String s = p_results.nextElement();
            String s2 = (String)p_mimetype.parameters.get(s);
            stringbuilder.append("; ");
            stringbuilder.append(s);
            // Every value is written quoted, so text/html with charset utf-8 formats as text/html;
            // charset="utf-8".
            stringbuilder.append("=\"");
            stringbuilder.append(s2);
            stringbuilder.append('\"');
        }
        return stringbuilder.toString();
    }

    // Reads a quoted string starting at the opening quote; a backslash escapes the next character.
    private static String parseQuotedString(String p_theString, ParseCursor p_cursor) {
        StringBuilder stringbuilder = new StringBuilder();
        ++p_cursor.index;
        boolean escaped = false;
        while (p_cursor.index < p_theString.length()) {
            // Only an unescaped quote ends the string, and the cursor is left just after it.
            if (p_theString.charAt(p_cursor.index) == '\"' && !escaped) {
                p_cursor.index++;
                return stringbuilder.toString();
            }
            char ch = p_theString.charAt(p_cursor.index++);
            if (escaped) {
                escaped = false;
            } else if (ch == '\\') {
                escaped = true;
            }
            // The backslash itself is dropped while the character after it is kept, so a backslash
            // before a quote yields a literal quote.
            if (!escaped) {
                stringbuilder.append(ch);
            }
        }
        throw new IllegalArgumentException();
    }

    private static void parseTypeAndSubtype(String p_theString, MimeType p_type, ParseCursor p_cursor) {
        // Type and subtype are lowercased, so TEXT/HTML and text/html parse the same.
        p_type.type = HeaderParser.parseToken(p_theString, p_cursor).toLowerCase();
        p_cursor.index = HeaderParser.skipWhitespace(p_theString, p_cursor.index);
        if (p_cursor.index >= p_theString.length() || p_theString.charAt(p_cursor.index) != '/') {
            throw new IllegalArgumentException();
        }
        ++p_cursor.index;
        p_type.subtype = HeaderParser.parseToken(p_theString, p_cursor).toLowerCase();
    }

    private static boolean isSeparator(char p_ch) {
        return p_ch == '(' || p_ch == ')' || p_ch == '[' || p_ch == ']' || p_ch == '<' || p_ch == '>' || p_ch == '@' || p_ch == ',' || p_ch == ';' || p_ch == ':' || p_ch == '\\' || p_ch == '\"' || p_ch == '/' || p_ch == '?' || p_ch == '=';
    }

    private static String parseToken(String p_theString, ParseCursor p_cursor) {
        StringBuilder stringbuilder = new StringBuilder();
        p_cursor.index = HeaderParser.skipWhitespace(p_theString, p_cursor.index);
        // Fails at end of input or when the first visible character is a separator such as '/' or
        // ';'.
        if (p_cursor.index >= p_theString.length() || HeaderParser.isSeparator(p_theString.charAt(p_cursor.index))) {
            throw new IllegalArgumentException();
        }
        // Appends at least one character, then stops before a separator, whitespace or the end;
        // for text/html the token is text and the cursor rests on '/'.
        while (true) {
            stringbuilder = stringbuilder.append(p_theString.charAt(p_cursor.index++));
            if (p_cursor.index >= p_theString.length()) return stringbuilder.toString();
            if (!HeaderParser.isTokenChar(p_theString.charAt(p_cursor.index))) return stringbuilder.toString();
            if (HeaderParser.isSeparator(p_theString.charAt(p_cursor.index))) {
                return stringbuilder.toString();
            }
        }
    }

    private static void parseParameters(String p_theString, MimeType p_type, ParseCursor p_cursor) {
        p_type.parameters = new Hashtable<>();
        p_type.extras = new Hashtable<>();
        do {
            p_cursor.index = HeaderParser.skipWhitespace(p_theString, p_cursor.index);
            // Trailing whitespace ends parsing normally, whereas a trailing ';' fails because
            // parseToken then meets the end.
            if (p_cursor.index >= p_theString.length()) {
                return;
            }
            // Every parameter must be introduced by ';', so any other character after the subtype
            // or a value is rejected.
            if (p_theString.charAt(p_cursor.index) != ';') {
                throw new IllegalArgumentException();
            }
            ++p_cursor.index;
            HeaderParser.parseParameter(p_theString, p_type, p_cursor);
        } while (true);
    }

    private static boolean isTokenChar(char p_ch) {
        return p_ch >= '!' && p_ch <= '~';
    }

    private static void parseParameter(String p_theString, MimeType p_type, ParseCursor p_cursor) {
        String p_name = HeaderParser.parseToken(p_theString, p_cursor).toLowerCase();
        String p_value = null;
        p_cursor.index = HeaderParser.skipWhitespace(p_theString, p_cursor.index);
        if (p_cursor.index >= p_theString.length() || p_theString.charAt(p_cursor.index) != '=') {
            throw new IllegalArgumentException();
        }
        ++p_cursor.index;
        p_cursor.index = HeaderParser.skipWhitespace(p_theString, p_cursor.index);
        if (p_cursor.index >= p_theString.length()) {
            throw new IllegalArgumentException();
        }
        // A quoted value may contain separators and spaces; an unquoted one is a single token.
        if (p_theString.charAt(p_cursor.index) == '\"') {
            p_value = HeaderParser.parseQuotedString(p_theString, p_cursor);
        } else {
            p_value = HeaderParser.parseToken(p_theString, p_cursor);
        }
        // A repeated name overwrites the earlier value, so the last occurrence wins, and names are
        // lowercased while values keep their case.
        p_type.parameters.put(p_name, p_value);
    }

}
