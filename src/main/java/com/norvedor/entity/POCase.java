/*
 * Maps one row of the ORMLite table "case", with a database-generated id plus title and content
 * columns, read and written through synchronized accessors.
 */
package com.norvedor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "case")
public class POCase{
	
	/**
	 * ORMLite fills this in when the row is created, so no setter is offered.
	 */
	@DatabaseField(generatedId = true)
	public long _id;
	
	@DatabaseField
	public  String title;
	
	@DatabaseField
	public String content;

	public synchronized String getContent() {
		return content;
	}

	public synchronized String getTitle() {
		return title;
	}

	public synchronized long get_id() {
		return _id;
	}

	public synchronized void setContent(String content) {
		this.content = content;
	}

	public synchronized void setTitle(String title) {
		this.title = title;
	}

	

	
}
