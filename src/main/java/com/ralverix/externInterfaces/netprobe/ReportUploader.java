/*
 * Uploads a list of test records one at a time as gzip-posted form data, each serialized to JSON
 * under the "videoTestData" key. POGrade records use their own toJSON, and any other record must
 * implement JsonConvertible. For each record, the callback gets status 1 when the reply contains
 * "success" and 0 otherwise. An exception ends the loop and is reported with status 0 and a null
 * record.
 */
package com.ralverix.externInterfaces.netprobe;

import com.taldevio.utils.json.JsonConvertible;
import com.norvedor.net.GzipPostClient;
import com.norvedor.entity.POGrade;
import com.norvedor.log.callback.LogCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUploader {
	
	private String uploadUrl = "https://www.qoe-lab.example/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
			
	private List<Object> records;
	public ReportUploader(List<Object> videoGrades) {
		this.records = videoGrades;
	}
	
	public ReportUploader(List<Object> videoGrades, String uploadUrl) {
		this.records = videoGrades;
		this.uploadUrl = uploadUrl;
	}
	private String gradeToJson(POGrade grade) {
		String ret = "";
		try {
			ret = grade.toJSON();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private static final String className=ReportUploader.class.getName();
	public void upload(LogCallback callback) {
		// With a null callback nothing is uploaded at all.
		if (null!=callback) {
			if(records==null || records.size()<0) {
				callback.log(0, new NullPointerException(), null);
			}
			String jsonPayload = "";
			try {
				for (Object rcd : records) {
					if (rcd instanceof POGrade) {
						// If a POGrade fails to serialize, an empty payload is posted for it
						// rather than the record being skipped.
						jsonPayload = gradeToJson((POGrade) rcd);
					} else {
						jsonPayload = ((JsonConvertible) rcd).toJSON();
					}
					Map<String, String> data = new HashMap<String, String>();
					data.put("videoTestData", jsonPayload);
					String response = GzipPostClient.post(uploadUrl, data, true);
					// A null reply counts as a failure. The record itself is passed back, so the
					// callback can tell which record the status belongs to.
					if (response == null || !response.contains("success")){
						callback.log(0, null, rcd);
					} else {
						callback.log(1, null, rcd);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				callback.log(0, ex, null);
			}
		}
	}
}
