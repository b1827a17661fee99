package com.lorsavan.dataanalyze.record;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsavan.dataanalyze.DataAnalyzeDbHelper;
import com.lorsavan.dataanalyze.record.json.RecordAppender;
import com.lorsavan.logging.FileLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Puts a cleaned record (a JSON array of {"name","type","value"} fields) into the video clean table
 * "videoinfocollection" of dataAnalyze.db, which CsvExporter exports. Fields are matched to the
 * table's columns by name, ignoring case; fields without a column are left out.
 */
public class UploadClient {
    private static final String TAG = UploadClient.class.getName();
    private static final String TABLE = "videoinfocollection";

    private Context context;

    public UploadClient(Context context) {
        this.context = context;
    }

    /**
     * Parses the field array and classifies the network type values (RecordAppender); null when the
     * text is not a JSON array of field objects.
     */
    public JsonArray parseRecord(String json) {
        try {
            JsonArray fields = new Gson().fromJson(json, JsonArray.class);
            if (fields == null) {
                return null;
            }
            JsonArray record = new JsonArray();
            for (JsonElement element : fields) {
                JsonObject field = element.getAsJsonObject();
                String name = field.get("name").getAsString();
                String type = field.has("type") ? field.get("type").getAsString() : null;
                String value = field.has("value") && !field.get("value").isJsonNull() ? field.get("value").getAsString() : null;
                RecordAppender.addClassifiedField(record, name.toLowerCase(Locale.US), name, type, value);
            }
            return record;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the record as one row; a record whose StartCreateTime is already stored counts as sent.
     * False when nothing could be stored.
     */
    public boolean send(JsonArray record) {
        try {
            SQLiteDatabase db = new DataAnalyzeDbHelper(context).getWritableDatabase();
            Set<String> columns = new HashSet<String>();
            Cursor cursor = db.rawQuery("select * from " + TABLE + " limit 0", null);
            for (String column : cursor.getColumnNames()) {
                columns.add(column.toLowerCase(Locale.US));
            }
            cursor.close();

            List<String> names = new ArrayList<String>();
            List<String> values = new ArrayList<String>();
            String startCreateTime = null;
            for (JsonElement element : record) {
                JsonObject field = element.getAsJsonObject();
                String name = field.get("name").getAsString().toLowerCase(Locale.US);
                if (!columns.contains(name) || name.equals("id") || names.contains(name)) {
                    continue;
                }
                String value = field.get("value").isJsonNull() ? null : field.get("value").getAsString();
                names.add(name);
                values.add(value);
                if (name.equals("startcreatetime")) {
                    startCreateTime = value;
                }
            }
            if (names.isEmpty()) {
                return false;
            }
            if (startCreateTime != null) {
                Cursor found = db.rawQuery("select count(*) from " + TABLE + " where StartCreateTime = ?",
                        new String[]{startCreateTime});
                boolean stored = found.moveToFirst() && found.getInt(0) > 0;
                found.close();
                if (stored) {
                    return true;
                }
            }
            StringBuilder sql = new StringBuilder("insert into " + TABLE + " (");
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                sql.append(i == 0 ? "" : ",").append(names.get(i));
                marks.append(i == 0 ? "?" : ",?");
            }
            sql.append(") values (").append(marks).append(")");
            db.execSQL(sql.toString(), values.toArray());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A record that could not be stored is kept in the app's log file.
     */
    public void saveRecord(JsonArray record) {
        FileLogger.getInstance().info(TAG, "DataUploader 未能入库的数据：" + record.toString());
    }
}
