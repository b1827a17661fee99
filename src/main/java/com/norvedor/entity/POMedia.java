package com.norvedor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The media table that SQLiteHelperOrm creates and drops with the others; nothing reads or writes
 * its rows, so it holds only the generated id.
 */
@DatabaseTable(tableName = "media")
public class POMedia {

    @DatabaseField(generatedId = true)
    public long _id;
}
