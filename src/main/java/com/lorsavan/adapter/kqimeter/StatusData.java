/*
 * Plain mutable holder for a status code and three text fields; StatusReportThread copies the
 * code, text and detail into a StatusEntity, and the extra field is not copied there.
 */
package com.lorsavan.adapter.kqimeter;

public class StatusData {
	
	public StatusData() {}
	
	private int statusCode;
	private String statusText;
	private String statusDetail;
	private String statusExtra;
	
	public int getStatusCode() {
		return statusCode;
	}
	
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusDetail(String statusDetail) {
		this.statusDetail = statusDetail;
	}

	public String getStatusDetail() {
		return statusDetail;
	}

	public void setStatusExtra(String statusExtra) {
		this.statusExtra = statusExtra;
	}

	public String getStatusExtra() {
		return statusExtra;
	}
	
}
