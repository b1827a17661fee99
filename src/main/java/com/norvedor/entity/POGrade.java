/*
 * Maps one row of the ORMLite table "grade", which holds a start time, coordinates, a grade value
 * and an upload flag, with synchronized accessors. toJSON turns the same declared fields into a
 * JSON payload through reflection and labels it with fixed table and database names. Because of
 * this, the stored columns and the JSON share one source.
 */
package com.norvedor.entity;

import com.taldevio.utils.json.JsonConvertible;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;

@DatabaseTable(tableName = "grade")
public class POGrade implements JsonConvertible {

    @DatabaseField(generatedId = true)
    public long _id;

    @DatabaseField
    private long startcreatetime_millions;

    @DatabaseField
    private double latBaidu;

    @DatabaseField
    private double lonBaidu;

    @DatabaseField
    public float Grade;

    @DatabaseField
    private boolean isUploaded;

    public synchronized float getGrade() {
        return Grade;
    }

    public synchronized double getLatBaidu() {
        return latBaidu;
    }

    public synchronized double getLonBaidu() {
        return lonBaidu;
    }

    public synchronized long getStartcreatetime_millions() {
        return startcreatetime_millions;
    }

    public synchronized long get_id() {
        return _id;
    }

    public synchronized boolean isUploaded() {
        return isUploaded;
    }

    public synchronized void setGrade(float grate) {
        this.Grade = grate;
    }


    public synchronized void setLatBaidu(double latBaidu) {
        this.latBaidu = latBaidu;
    }

    public synchronized void setLonBaidu(double lonBaidu) {
        this.lonBaidu = lonBaidu;
    }

    public synchronized void setStartcreatetime_millions(long startcreatetime_millions) {
        this.startcreatetime_millions = startcreatetime_millions;
    }


    public synchronized void setUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public synchronized void set_id(long _id) {
        this._id = _id;
    }


    @Override
    public String toJSON() throws IllegalAccessException {
        // getDeclaredFields returns fields in no guaranteed order, so readers of "data" should
        // match entries by name. Any field added to the class joins the payload automatically.
        Field[] fields = getClass().getDeclaredFields();
        JsonObject json = new JsonObject();
        JsonArray array = new JsonArray();
        // Every current field is a primitive, so f.get boxes a non-null value and each field lands
        // in the array. For example, Grade 3.5 becomes
        // {"name":"Grade","type":"float","value":"3.5"}. Private fields can be read without
        // setAccessible because the call comes from the declaring class.
        for (Field f : fields) {
            JsonObject j = new JsonObject();
            j.addProperty("name", f.getName());
            j.addProperty("type", f.getType().getSimpleName());
            if (f.get(this) == null) {
                j.add("value", null);
            } else {
                j.addProperty("value", String.valueOf(f.get(this)));
                array.add(j);
            }

        }

        // The table and database labels are constants and do not depend on the local "grade" table
        // name.
        json.add("data", array);
        json.addProperty("table", "video_pograde");
        json.addProperty("database", "remoteqoe");
        return json.toString();
    }
}
