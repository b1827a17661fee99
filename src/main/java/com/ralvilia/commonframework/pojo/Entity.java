/*
 * ORMLite-mapped row of the "logs" table. Each row holds the payload to send, the target URL, a
 * keep-alive flag and a generated id. UploadTask uses the first three, and deleteEntity relies on
 * the id.
 */
package com.ralvilia.commonframework.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 实体类
 *
 */
@DatabaseTable(tableName = "logs")
public class Entity {

    //定义数据库column
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Sent as the "param" form field by UploadTask.
     */
    @DatabaseField
    private String info;
    @DatabaseField
    private String targetURL;
    /**
     * When false, UploadTask adds a Connection: close header.
     */
    @DatabaseField
    private boolean ifKeepAlive;

    /**
     * Widens the int column to long; setId takes an int.
     */
    public long getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getTargetURL() {
        return targetURL;
    }

    public boolean isIfKeepAlive() {
        return ifKeepAlive;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIfKeepAlive(boolean ifKeepAlive) {
        this.ifKeepAlive = ifKeepAlive;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTargetURL(String targetURL) {
        this.targetURL = targetURL;
    }

    @Override
    public String toString() {
        // Used by deleteEntity's log line.
        return "Entity [id=" + id + ", info=" + info + ", targetURL="
                + targetURL + ", ifKeepAlive=" + ifKeepAlive + "]";
    }

}
