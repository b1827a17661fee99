/*
 * Maps one web browsing test record onto tbl_web_qoe and exports it to CSV. The set and order of
 * exported columns come from the rows of WebDictionaryTable, not from this code. Both export
 * methods call queryForAll on the dictionary dao. The titles method turns each dictionary row into
 * header cells. The contents method uses each row's field value to read the member of this object
 * with that name by reflection, which is why every exported measurement is declared as a String.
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

/**
 * 浏览数据库表
 */
@DatabaseTable(tableName = "tbl_web_qoe")
public class WebCleanTable implements CsvExportable {
	/**
	 * Generated key; because it is an int, a dictionary entry naming id exports as an empty cell.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String TestTime;
	@DatabaseField
	private String PhotoNum;
	@DatabaseField
	private String UEModel;
	@DatabaseField
	private String APPVersionName;
	@DatabaseField
	private String IMSI;
	@DatabaseField
	private String IMEI;
	@DatabaseField
	private String MAC;
	@DatabaseField
	private String PLMN;
	@DatabaseField
	private String NetworkType;
	@DatabaseField
	private String LAC;
	@DatabaseField
	private String CellID;
	@DatabaseField
	private String URL;
	@DatabaseField
	private String ReURL;
	@DatabaseField
	private String CSSNum;
	@DatabaseField
	private String JSNum;
	@DatabaseField
	private String TotalRxBytes;
	@DatabaseField
	private String TotalTxBytes;
	@DatabaseField
	private String CurrentTime;
	@DatabaseField
	private String ResourceTxBytes;
	@DatabaseField
	private String ResourceRxBytes;
	@DatabaseField
	private String HTMLRxBytes;
	@DatabaseField
	private String HTMLTxBytes;
	@DatabaseField
	private String LoadingWholePageLatency;
	@DatabaseField
	private String LoadingPageResourcesLatency;
	@DatabaseField
	private String InitRspLatency;
	@DatabaseField
	private String LoadingResourcesStartTime;
	@DatabaseField
	private String FailedResourceNum;
	@DatabaseField
	private String TotalResourceNum;
	@DatabaseField
	private String PageRspLatency;
	@DatabaseField
	private String LoadingEndTime;
	@DatabaseField
	private String PageEndTime;
	@DatabaseField
	private String LoadingMainFileStartTime;
	@DatabaseField
	private String LoadingMainFileLatency;
	@DatabaseField
	private String PageBeginTime;
	@DatabaseField
	private String FortyLatency;
	@DatabaseField
	private String SixtyLatency;
	@DatabaseField
	private String EightyLatency;
	@DatabaseField
	private String TwentyLatency;
	@DatabaseField
	private String PageDisLatency;
	@DatabaseField
	private String UEIP;
	@DatabaseField
	private String DisSuccessFlag;
	@DatabaseField
	private String RspSuccessFlag;
	@DatabaseField
	private String BaiduLat;
	@DatabaseField
	private String BaiduLon;
	@DatabaseField
	private String GaodeLat;
	@DatabaseField
	private String GaodeLon;
	@DatabaseField
	private String MapquestLat;
	@DatabaseField
	private String MapquestLon;
	@DatabaseField
	private String APN;
	@DatabaseField
	private String WiFiSingnalStrength;
	@DatabaseField
	private String CellSignalStrength;
	@DatabaseField
	private String DlSpeed;

	/**
	 * 获取用于导出CSV的数据
	 */
	@Override
	public String[] getContentsForCSV(Context context, Dao<?, ?> dao) {
		List<String> singleRow = new ArrayList<String>();
		try {
			// The dao must be over WebDictionaryTable. The cast below sits outside the inner
			// catch, so a dao over another entity type lets a ClassCastException escape this
			// method.
			List<?> dictionaries = dao.queryForAll();
			for (Object item : dictionaries) {
				WebDictionaryTable dictionary = (WebDictionaryTable) item;
				try {
					String field = dictionary.getField();
					// Only members declared by the runtime class are found, so the dictionary
					// field must match a member name exactly, case included: DlSpeed is read,
					// dlspeed is not.
					Field localfield = getClass().getDeclaredField(field);
					// A failed lookup, or a member that is not a String, is caught below and
					// becomes an empty cell, so the cell count always equals the dictionary row
					// count.
					String add = (String) localfield.get(this);
					singleRow.add(add);
				} catch (Exception e) {
					singleRow.add("");
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// If the query throws SQLException, an empty row is returned.
		return singleRow.toArray(new String[0]);
	}

	/**
	 * 提供用于导出CSV的标题
	 */
	@Override
	public List<String[]> getTitlesForCSV(Context context, Dao<?, ?> dao) {
		// Builds eleven header rows in this order: the calculation-method label and values, a
		// blank row, a fixed algorithms label with a Reserved placeholder, a blank row, the
		// Chinese-name label and values, a blank row, then the test-data label and the English
		// names.
		List<String[]> testData = new ArrayList<String[]>();
		try {
			List<String> chineseNames = new ArrayList<String>();
			List<String> engNames = new ArrayList<String>();
			List<String> calculation = new ArrayList<String>();
			List<String> fieldName = new ArrayList<String>();
			// Header cells line up with getContentsForCSV only while queryForAll returns the
			// dictionary rows in the same order on both calls.
			List<?> dictionaries = dao.queryForAll();
			for (Object item : dictionaries) {
				WebDictionaryTable dictionary = (WebDictionaryTable) item;
				chineseNames.add(dictionary.getChinese_name());
				engNames.add(dictionary.getEnglish_name());
				calculation.add(dictionary.getCalculation_method());
				fieldName.add(dictionary.getField());
			}
			testData.add(new String[] { "指标计算方法:" });
			testData.add(calculation.toArray(new String[0]));
			testData.add(new String[] { "" });
			testData.add(new String[] { "Service KPI Algorithms:" });
			testData.add(new String[] { "Reserved" });
			testData.add(new String[] { "" });
			testData.add(new String[] { "业务KPI中文名称：" });
			testData.add(chineseNames.toArray(new String[0]));
			testData.add(new String[] { "" });
			testData.add(new String[] { "测试数据:" });
			testData.add(engNames.toArray(new String[0]));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// If the query throws SQLException, no header rows are returned.
		return testData;
	}
}
