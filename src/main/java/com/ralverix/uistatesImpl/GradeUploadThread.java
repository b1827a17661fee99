/*
 * Stores a grade with its uploaded flag set to false on a background thread, then uploads it
 * wrapped in a one-element list. GradeUploadCallback, or its fallback, later sets the flag and
 * updates the same row.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.netprobe.ReportUploader;
import com.norvedor.entity.POGrade;
import com.norvedor.entity.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

class GradeUploadThread extends Thread {

    final RatingState stateUi;
    final POGrade grade;

    GradeUploadThread(final RatingState stateUi, String threadName, POGrade grade) {
        super(threadName);
        this.stateUi = stateUi;
        this.grade = grade;
    }

    @Override
    public void run() {
        super.run();
        grade.setUploaded(false);
        DbHelper dbHelper = new DbHelper();
        // The row is created before the upload starts, so a failed attempt still leaves the record
        // stored with the flag false.
        dbHelper.create(grade);
        List<Object> gradeList = new ArrayList<>();
        gradeList.add(grade);
        ReportUploader reportUploader = new ReportUploader(gradeList);
        reportUploader.upload(new GradeUploadCallback(this, gradeList));
    }
}
