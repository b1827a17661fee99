/*
 * Maps one row of the ORMLite table "serverselect", holding a generated id, an ip string and a
 * selectpublic flag, with synchronized accessors.
 */
package com.norvedor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "serverselect")
public class POServerselect {

    @DatabaseField(generatedId = true)
    public long _id;

    @DatabaseField
    public  String ip;

    @DatabaseField
    public boolean selectpublic;

    public synchronized boolean getSelectpublic() {
        return selectpublic;
    }

    public synchronized String getIp() {
        return ip;
    }

    public synchronized long get_id() {
        return _id;
    }

    public synchronized void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Callers must use the name setsSelectpublic as written; it writes the flag that
     * getSelectpublic reads.
     */
    public synchronized void setsSelectpublic(boolean select) {
        this.selectpublic = select;
    }

}
