/*
 * Maps one tbl_speedtest row through ORMLite, with every column except the generated id held as a
 * String, and turns it into CSV rows. Both export methods read all rows of a dictionary table
 * through the passed DAO. That DAO must hold SpeedDictionaryTable rows, because the query result
 * is cast to that type. getTitlesForCSV builds the header block from the dictionary, and
 * getContentsForCSV picks this object's field values by the names in the dictionary's field
 * column. Header columns and data cells therefore line up by dictionary row position.
 */
package com.lorsavan.dataanalyze.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "tbl_speedtest")
public class SpeedCleanTable implements CsvExportable {
	/**
	 * Assigned by ORMLite on insert; a dictionary row naming id gives an empty cell, because the
	 * cast to String in getContentsForCSV fails on the boxed int.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String IMSI;
	@DatabaseField
	private String TestTime;
	@DatabaseField
	private String Lat;
	@DatabaseField
	private String Lon;
	@DatabaseField
	private String NetwrokType;
	@DatabaseField
	private String CellID;
	@DatabaseField
	private String RTT;
	@DatabaseField
	private String ExternalIP;
	@DatabaseField
	private String City;
	@DatabaseField
	private String APN;
	@DatabaseField
	private String IMEI;
	@DatabaseField
	private String UEModel;
	@DatabaseField
	private String SDKNum;
	@DatabaseField
	private String OSNum;
	@DatabaseField
	private String WiFiSingnalStrength;
	@DatabaseField
	private String PLMN;
	@DatabaseField
	private String APPVersion;
	@DatabaseField
	private String ServerName;
	@DatabaseField
	private String CellSignalStrength;
	@DatabaseField
	private String SpeedTestVersion;
	@DatabaseField
	private String UlPeakSpeed;
	@DatabaseField
	private String LAC;
	@DatabaseField
	private String NetworkType;
	@DatabaseField
	private String DlSpeed;
	@DatabaseField
	private String UlSpeed;
	@DatabaseField
	private String GoogleLon;
	@DatabaseField
	private String BaiduLon;
	@DatabaseField
	private String LinkSpeed;
	@DatabaseField
	private String DlPeakSpeed;
	@DatabaseField
	private String CurrentTime;
	@DatabaseField
	private String MAC;
	@DatabaseField
	private String WiFiSSID;
	@DatabaseField
	private String BaiduLat;
	@DatabaseField
	private String GoogleLat;
	@DatabaseField
	private String InternalIP;

	@Override
	public List<String[]> getTitlesForCSV(Context context, Dao<?, ?> dao) {
		List<String[]> titles = new ArrayList<String[]>();
		try {
			List<String> chineseNameList = new ArrayList<String>();
			List<String> englishNameList = new ArrayList<String>();
			List<String> calculationMethodList = new ArrayList<String>();
			List<String> fieldList = new ArrayList<String>();
			// The query runs before any row is added, so a SQLException here leaves the returned
			// list empty.
			List<SpeedDictionaryTable> dictionaryList = (List<SpeedDictionaryTable>) dao.queryForAll();
			for (SpeedDictionaryTable dictionary : dictionaryList) {
				chineseNameList.add(dictionary.getChinese_name());
				englishNameList.add(dictionary.getEnglish_name());
				calculationMethodList.add(dictionary.getCalculation_method());
				fieldList.add(dictionary.getField());
			}
			// Eleven rows in fixed order: a label then the calculation methods, a blank, a label
			// with a Reserved row, a blank, a label then the Chinese names, a blank, and a label
			// then the English names, which sit directly above the data rows.
			titles.add(new String[] { "指标计算方法:" });
			titles.add(calculationMethodList.toArray(new String[0]));
			titles.add(new String[] { "" });
			titles.add(new String[] { "Service KPI Algorithms:" });
			titles.add(new String[] { "Reserved" });
			titles.add(new String[] { "" });
			titles.add(new String[] { "业务KPI中文名称：" });
			titles.add(chineseNameList.toArray(new String[0]));
			titles.add(new String[] { "" });
			titles.add(new String[] { "测试数据:" });
			titles.add(englishNameList.toArray(new String[0]));

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return titles;
	}

	@Override
	public String[] getContentsForCSV(Context context, Dao<?, ?> dao) {
		List<String> contentsList = new ArrayList<String>();

		try {
			List<SpeedDictionaryTable> dictionaryList = (List<SpeedDictionaryTable>) dao.queryForAll();
			for (SpeedDictionaryTable dictionary : dictionaryList) {
				try {
					String fieldName = dictionary.getField();
					// Looks the field up by its exact Java name, so a dictionary entry DlSpeed
					// gives this object's DlSpeed value, and a null value is added as null.
					Field field = this.getClass().getDeclaredField(fieldName);
					contentsList.add((String) field.get(this));
				} catch (Exception e) {
					contentsList.add("");
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return contentsList.toArray(new String[0]);
	}
}
