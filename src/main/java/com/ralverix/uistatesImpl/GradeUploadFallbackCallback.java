/*
 * Handles the result of the retry upload started by GradeUploadCallback, reaching the grade
 * through that callback's thread. A result of 1 marks the grade uploaded and updates its stored
 * row; anything else is only logged, and no further attempt is made.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.log.callback.LogCallback;
import com.norvedor.entity.db.DbHelper;

class GradeUploadFallbackCallback implements LogCallback {

    final GradeUploadCallback callback;

    GradeUploadFallbackCallback(final GradeUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void log(int success, Throwable throwable, Object o) {
        DbHelper dbHelper = new DbHelper();
        if (success == 1) {
            FileLogger.getInstance().info(RatingState.TAG, "GradeRecordsUploader - onClientResult uploaded success"
                    + " by using ip " + "203.0.113.10");
            callback.thread.grade.setUploaded(true);
            dbHelper.update(callback.thread.grade);
        } else {
            FileLogger.getInstance().info(RatingState.TAG, "GradeRecordsUploader - onClientResult uploaded fail" +
                    " by using ip " + "203.0.113.10");
        }
    }
}
