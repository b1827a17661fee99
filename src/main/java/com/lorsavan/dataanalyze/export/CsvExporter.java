/*
 * Writes the newest video records to a CSV file on external storage. export supplies fixed
 * settings. exportToCsv prepares the directory and empties the target file, then queries records
 * newest first. It writes the header rows taken from the first record, then one content row per
 * record, passing the VideoDictionaryTable DAO to both so columns line up. Errors are logged and
 * end the export without being rethrown.
 */
package com.lorsavan.dataanalyze.export;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import au.com.bytecode.opencsv.CSVWriter;

import com.lorsavan.dataanalyze.DataAnalyzeDbHelper;
import com.lorsavan.dataanalyze.database.CsvExportable;
import com.lorsavan.dataanalyze.database.VideoCleanTable;
import com.lorsavan.dataanalyze.database.VideoDictionaryTable;
import com.lorsavan.logging.FileLogger;
import com.j256.ormlite.dao.Dao;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class CsvExporter {

    Context context;
    private static final String TAG = CsvExporter.class.getName();

    public CsvExporter(Context context) {
        this.context = context;
    }

    private void exportToCsv(String dbName, int resultSize) {
        Log.i(TAG, "DataExportAll exportDataToCSV 导出数据到CSV文件 表名：" + dbName);
        String savePath = "";

        // When external storage is not mounted, savePath stays empty and the file path is just the
        // bare file name.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory() + "/revealer/data/";
            if (!ensureDirectory(savePath)) {
                return;
            }
        }

        try {
            Dao<VideoCleanTable, Integer> cleanDao = new DataAnalyzeDbHelper(this.context).getVideoCleanDao();
            Dao<VideoDictionaryTable, String> dictionaryDao = new DataAnalyzeDbHelper(this.context).getVideoDictionaryDao();
            String fileName = "video.csv";
            String path = savePath + fileName;
            if (!createFile(path, ""))
                return;
            // Sorts by StartCreateTime descending and caps at resultSize, so with 4000 only the
            // 4000 newest records are written.
            List<VideoCleanTable> records = cleanDao.queryBuilder().orderBy("StartCreateTime", false).limit(resultSize).query();

            FileLogger.getInstance().info(TAG, "DataExportAll exportDataToCSV 清洗后的数据个数：" + records.size());
            // The file was already emptied above, so with no records an empty file is left behind.
            if (records.size() == 0) {
                return;
            }

            // Headers come from the dictionary rather than the record's values, so any record can
            // provide them.
            CsvExportable video = records.get(0);

            CSVWriter csvWrite = null;
            // Text is encoded as GB2312, so the Chinese header labels are written in that charset.
            csvWrite = new CSVWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "GB2312")));
            List<String[]> titlesList = video.getTitlesForCSV(context, dictionaryDao);
            for (String[] titles : titlesList) {
                csvWrite.writeNext(titles);
            }

            for (CsvExportable record : records) {
                // Each call queries the whole dictionary again, so the number of queries grows
                // with the number of records.
                String[] contents = record.getContentsForCSV(context, dictionaryDao);
                csvWrite.writeNext(contents);
            }

            csvWrite.close();
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(TAG, "DataExportAll exportDataToCSV 发生错误", e);
            e.printStackTrace();
        }

    }

    private boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }


    /**
     * Deletes an existing file and creates it anew so writing starts empty; returns false on
     * IOException or any other Throwable.
     */
    private boolean createFile(String path, String fileName) {
        boolean flag = false;
        try {
            File file = new File(path, fileName);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable tr) {

        }

        return flag;
    }

    public void export() {
        String dbName = "videoinfocollection";
        int resultSize = 4000;
        exportToCsv(dbName, resultSize);
    }
}
