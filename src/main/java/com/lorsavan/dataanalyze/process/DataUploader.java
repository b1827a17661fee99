/*
 * Uploads one JSON data string: it is parsed into a record, dropped if parsing gives null, and
 * kept through saveRecord when send reports failure.
 */
package com.lorsavan.dataanalyze.process;

import android.content.Context;

import com.lorsavan.dataanalyze.record.UploadClient;
import com.google.gson.JsonArray;

public class DataUploader {

    public void upload(String jsonString, String table, Context context) {
        UploadClient uploadClient = new UploadClient(context);
        JsonArray record = uploadClient.parseRecord(jsonString);
        if (record == null) {
            return;
        }

        if (!uploadClient.send(record)) {
            uploadClient.saveRecord(record);
        }
    }
}
