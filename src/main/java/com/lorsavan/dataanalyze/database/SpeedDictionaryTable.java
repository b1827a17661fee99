/*
 * Holds one entry of tbl_speedtest_dictionary, describing one exported column by its English name,
 * Chinese name, calculation method and the name of the SpeedCleanTable field that supplies its
 * value; only plain getters and setters.
 */
package com.lorsavan.dataanalyze.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_speedtest_dictionary")
public class SpeedDictionaryTable {
	@DatabaseField
	private String english_name;
	@DatabaseField
	private String chinese_name;
	@DatabaseField
	private String Calculation_method;
	/**
	 * Must match a SpeedCleanTable field name exactly, case included, or that column exports empty
	 * cells.
	 */
	@DatabaseField
	private String field;

	public String getCalculation_method() {
		return Calculation_method;
	}

	public String getChinese_name() {
		return chinese_name;
	}

	public String getEnglish_name() {
		return english_name;
	}

	public String getField() {
		return field;
	}

	public void setCalculation_method(String calculation_method) {
		Calculation_method = calculation_method;
	}

	public void setChinese_name(String chinese_name) {
		this.chinese_name = chinese_name;
	}

	public void setEnglish_name(String english_name) {
		this.english_name = english_name;
	}

	public void setField(String field) {
		this.field = field;
	}

}
