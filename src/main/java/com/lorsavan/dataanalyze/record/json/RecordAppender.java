package com.lorsavan.dataanalyze.record.json;

import com.google.a.r;
import com.google.a.w;

public class RecordAppender {
    private static final String TAG = RecordAppender.class.getName();

    public static r addField(r record, String fieldName, String fieldType, String fieldValue) {
        w field = FieldJsonBuilder.createField(fieldName, fieldType, fieldValue);
        record.a(field);
        return record;
    }

    /**
     * Only the "networktype" and "conntype" keys have their value rewritten by the network
     * classifier; any other key, including null, is stored unchanged.
     */
    public static r addClassifiedField(r record, String fieldNameKey, String fieldName, String fieldType, String fieldValue) {
        w field;
        if ("networktype".equals(fieldNameKey)) {
            field = FieldJsonBuilder.createField(fieldName, fieldType, NetworkTypeClassifier.classifyNetworkType(fieldValue));
            record.a(field);
        } else if ("conntype".equals(fieldNameKey)) {
            field = FieldJsonBuilder.createField(fieldName, fieldType, NetworkTypeClassifier.classifyNetworkType(fieldValue));
            record.a(field);
        } else {
            field = FieldJsonBuilder.createField(fieldName, fieldType, fieldValue);
            record.a(field);
        }

        return record;
    }
}
