/*
 * Builds one field entry as a JSON object with name, type and value members, all added as strings.
 */
package com.lorsavan.dataanalyze.record.json;

import com.google.gson.JsonObject;

public class FieldJsonBuilder {

    public static JsonObject createField(String fieldName, String fieldType, String fieldValue) {
        JsonObject field = new JsonObject();
        field.addProperty("name", fieldName);
        field.addProperty("type", fieldType);
        field.addProperty("value", fieldValue);

        return field;
    }
}
