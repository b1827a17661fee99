/*
 * Appends field objects built by FieldJsonBuilder to a JSON array record, optionally normalizing
 * network type values. Both methods return the same array they were given, so calls can be
 * chained.
 */
package com.lorsavan.dataanalyze.record.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class RecordAppender {
    private static final String TAG = RecordAppender.class.getName();

    public static JsonArray addField(JsonArray record, String fieldName, String fieldType, String fieldValue) {
        JsonObject field = FieldJsonBuilder.createField(fieldName, fieldType, fieldValue);
        record.add(field);
        return record;
    }

    public static JsonArray addClassifiedField(JsonArray record, String fieldNameKey, String fieldName, String fieldType, String fieldValue) {
        JsonObject field;
        // Only the exact lowercase keys networktype and conntype are classified, so a value of LTE
        // is stored as 4g; any other key keeps its value unchanged.
        if ("networktype".equals(fieldNameKey)) {
            field = FieldJsonBuilder.createField(fieldName, fieldType, NetworkTypeClassifier.classifyNetworkType(fieldValue));
            record.add(field);
        } else if ("conntype".equals(fieldNameKey)) {
            field = FieldJsonBuilder.createField(fieldName, fieldType, NetworkTypeClassifier.classifyNetworkType(fieldValue));
            record.add(field);
        } else {
            field = FieldJsonBuilder.createField(fieldName, fieldType, fieldValue);
            record.add(field);
        }

        return record;
    }
}
