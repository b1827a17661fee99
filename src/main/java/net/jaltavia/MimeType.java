/*
 * Value object for a MIME type with its parameters, filled either by its two-argument constructor
 * or field by field from HeaderParser.
 */
package net.jaltavia;

import java.io.Serializable;
import java.util.Hashtable;

final class MimeType
implements Serializable,
Cloneable {
    String type = null;
    String subtype = null;
    Hashtable<String, String> parameters = null;
    Hashtable<String, Object> extras = null;

    MimeType() {
    }

    MimeType(String p_type, String p_subtype) {
        this.type = p_type;
        this.subtype = p_subtype;
        this.parameters = new Hashtable<String, String>();
        this.extras = new Hashtable();
    }

    String getType() {
        return this.type;
    }

    String getParameter(String p_name) {
        return this.parameters.get(p_name);
    }

    void setParameter(String p_name, String p_value) {
        if (p_value == null) {
            return;
        }
        // Strips one pair of surrounding quotes; a value that is empty afterwards, such as "", is
        // not stored.
        if (p_value.length() >= 2 && p_value.charAt(0) == '\"' && p_value.charAt(p_value.length() - 1) == '\"') {
            p_value = p_value.substring(1, p_value.length() - 1);
        }
        if (p_value.length() == 0) {
            return;
        }
        this.parameters.put(p_name, p_value);
    }

    boolean matches(MimeType p_otherType) {
        if (p_otherType == null) {
            return false;
        }
        // Compares only type/subtype, ignoring parameters, and does so case-sensitively.
        return this.getMimeType().equals(p_otherType.getMimeType());
    }

    String getSubtype() {
        return this.subtype;
    }

    String getMimeType() {
        // A null type or subtype prints as null, giving null/null for an unparsed instance.
        return String.valueOf(this.type) + "/" + this.subtype;
    }

    @Override
    public Object clone() {
        MimeType copy = new MimeType(this.type, this.subtype);
        // The tables are copied shallowly: entries can be added to the copy without touching the
        // original, while extras values are shared.
        copy.parameters = (Hashtable)this.parameters.clone();
        copy.extras = (Hashtable)this.extras.clone();
        return copy;
    }
}
