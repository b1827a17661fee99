/*
 * Handles the result of the first upload attempt for one grade record. A result of 1 marks the
 * grade uploaded and updates its stored row. Any other result sends the same list again to a fixed
 * alternate endpoint, and GradeUploadFallbackCallback handles that reply, reaching the grade
 * through this object's thread field.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.netprobe.ReportUploader;
import com.lorsavan.logging.FileLogger;
import com.norvedor.log.callback.LogCallback;
import com.norvedor.entity.db.DbHelper;

import java.util.List;

class GradeUploadCallback implements LogCallback {

    final GradeUploadThread thread;
    final List gradeList;

    GradeUploadCallback(final GradeUploadThread thread, final List gradeList) {
        this.thread = thread;
        this.gradeList = gradeList;
    }

    @Override
    public void log(int success, Throwable throwable, Object o) {
        DbHelper dbHelper = new DbHelper();
        // Only a result code of 1 counts as success; any other value, including 0, starts the
        // single retry.
        if (success == 1) {
            FileLogger.getInstance().info(RatingState.TAG, "GradeRecordsUploader - onClientResult uploaded success");
            thread.grade.setUploaded(true);
            dbHelper.update(thread.grade);
        } else {
            FileLogger.getInstance().info(RatingState.TAG, "GradeRecordsUploader - onClientResult uploaded fail," +
                    "upload again by using ip " + "203.0.113.10");
            ReportUploader reportUploader = new ReportUploader(gradeList,
                    "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            reportUploader.upload(new GradeUploadFallbackCallback(this));
        }
    }
}
