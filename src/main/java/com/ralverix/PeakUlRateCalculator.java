package com.ralverix;

import android.util.Log;

/**
 * Parses comma-separated log text, one row per line, and reports the highest throughput over any
 * run of 10 consecutive rows.
 */
public class PeakUlRateCalculator {

    private static final String TAG = PeakUlRateCalculator.class
            .getName();
    private String data;

	public PeakUlRateCalculator(String data) {
		this.data = data;
	}



	/**
	 * Returns the peak UL speed in kbits/second measured within a sliding window of 10 rows,
	 * using column 5 of each row as the byte count and column 1 as the elapsed time.
	 */
	public double calcPeakUlSpeedByColumn5() {
		double maxULSpeed = 0d;
		int tickWindowSize = 10;
		// Input under 100 characters is treated as empty and yields 0.
		if (null == data || data.length() < 100) {
			Log.d(TAG, "PeakULRateCalculatorOffline calcPeakULSpeed data set too small, cannot calculate peak ul speed");
		} else {
			//process data set / split raw string into rows
			String[] logRows = data.split("\n");
			// At least 11 rows are needed because the first window ends at row 10, so row 0 never
			// enters any window.
			if (logRows.length < tickWindowSize+1) {
				Log.d(TAG, "PeakULRateCalculatorOffline calcPeakULSpeed data set too small, cannot calculate peak ul speed: " + logRows.length);
			} else {
				//for each 10 tick sliding window, tally up total throughput
				int maxInnerBytes = 0;
				int currSpeed10sel = 0;
				int innerIterTiemMillis = 0;
				long cumulativeIterTime10sel = 0;     //millis
				for (int logRowIndex = tickWindowSize; logRowIndex < logRows.length; logRowIndex++){
					// The first row with fewer than 7 columns ends the whole scan, so later rows
					// are never examined even if they are well formed.
					if (logRows[logRowIndex].split(",").length < 7) {
						break;  //most likely just an empty row
					}
					maxInnerBytes = 0;		
					cumulativeIterTime10sel = 0;
					// Window covers rows logRowIndex-9 through logRowIndex, e.g. rows 1..10 for
					// the first pass.
					for (int j = logRowIndex - (tickWindowSize-1);j <= logRowIndex; j++) {
						// A row that fails to parse is skipped but still leaves the window, so the
						// sum can cover fewer than 10 rows.
						try {
							//split by comma into columns
							maxInnerBytes += Integer.parseInt(logRows[j].split(",")[5]);
							innerIterTiemMillis = Integer.parseInt(logRows[j].split(",")[1]);
							cumulativeIterTime10sel += (long) innerIterTiemMillis;
						} catch(Exception e) {
							e.printStackTrace();
						}
					}

					// Guards against division by zero when all times are zero or unparseable; such
					// a window reports 0.
					if (cumulativeIterTime10sel > 0) {
						//kBytes*8 bits
						currSpeed10sel = (int) ((maxInnerBytes * 8/1024) / (cumulativeIterTime10sel/1000d));
					} else {
						currSpeed10sel = 0;
					}
					if (maxULSpeed < currSpeed10sel) {
						maxULSpeed = currSpeed10sel;
					}
				}
			}
			return maxULSpeed;
		}		
		return 0d;
	}
	
	
	/**
	 * Returns the peak UL speed in kbits/second measured within a sliding window of 10 rows,
	 * using column 3 of each row as the byte count and column 1 as the elapsed time.
	 */
	public double calcPeakUlSpeedByColumn3() {
		double maxULSpeed = 0d;
		int tickWindowSize = 10;
		// Same rules as the column 5 variant; only the byte column differs.
		if (null == data || data.length() < 100) {
			Log.d(TAG, "PeakULRateCalculatorOffline calcPeakULSpeed data set too small, cannot calculate peak ul speed");
		} else {
			//process data set / split raw string into rows
			String[] logRows = data.split("\n");
			if (logRows.length < tickWindowSize+1) {
				Log.d(TAG, "PeakULRateCalculatorOffline calcPeakULSpeed data set too small, cannot calculate peak ul speed: " + logRows.length);
			} else {
				//for each 10 tick sliding window, tally up total throughput
				int maxInnerBytes = 0;
				int currSpeed10sel = 0;
				int innerIterTiemMillis = 0;
				long cumulativeIterTime10sel = 0;     //millis
				for (int logRowIndex = tickWindowSize; logRowIndex < logRows.length; logRowIndex++){
					if (logRows[logRowIndex].split(",").length < 7) {
						break;  //most likely just an empty row
					}
					maxInnerBytes = 0;		
					cumulativeIterTime10sel = 0;
					for (int j = logRowIndex - (tickWindowSize-1);j <= logRowIndex; j++) {
						try {
							//split by comma into columns
							maxInnerBytes += Integer.parseInt(logRows[j].split(",")[3]);
							innerIterTiemMillis = Integer.parseInt(logRows[j].split(",")[1]);
							cumulativeIterTime10sel += (long) innerIterTiemMillis;
						} catch(Exception e) {
							e.printStackTrace();
						}
					}

					if (cumulativeIterTime10sel > 0) {
						//kBytes*8 bits
						currSpeed10sel = (int) ((maxInnerBytes * 8/1024) / (cumulativeIterTime10sel/1000d));
					} else {
						currSpeed10sel = 0;
					}
					if (maxULSpeed < currSpeed10sel) {
						maxULSpeed = currSpeed10sel;
					}
				}
			}
			return maxULSpeed;
		}		
		return 0d;
	}
	
	
}
