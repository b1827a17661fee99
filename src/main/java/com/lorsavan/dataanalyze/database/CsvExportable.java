/*
 * Contract for table entities exported to CSV: one call yields the header rows, the other yields
 * one record's data row.
 */
package com.lorsavan.dataanalyze.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface CsvExportable {
    /*导出CSV文件标题行*/
    public List<String[]> getTitlesForCSV(Context context, Dao<?, ?> dao);
    /*导出CSV文件数据行*/
    public String[] getContentsForCSV(Context context, Dao<?, ?> dao);
}
