package com.lorsavan.dataanalyze.record.json;

import com.google.a.w;

public class FieldJsonBuilder {

    /**
     * Builds one field object with "name", "type" and "value" keys, in that order, from the three
     * arguments as given.
     */
    public static w createField(String fieldName, String fieldType, String fieldValue) {
        w field = new w();
        field.a("name", fieldName);
        field.a("type", fieldType);
        field.a("value", fieldValue);

        return field;
    }
}
