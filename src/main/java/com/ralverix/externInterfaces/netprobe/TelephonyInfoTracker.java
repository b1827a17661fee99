/*
 * Collects telephony records captured by a background TelephonyTrackerThread and turns them into a
 * comma-separated text report. start() launches that worker once. The worker reads context and
 * dateFormat from this tracker, appends to the shared records list, and polls stopped to end its
 * loop. buildReport() picks a header row from the network type CellInfoHelper reports at call
 * time, then appends one line per record. Because records is copy-on-write, buildReport can
 * iterate while the worker keeps appending.
 */
package com.ralverix.externInterfaces.netprobe;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lorsavan.cellinfo.CellInfoHelper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks telephony info records captured at a fixed interval.
 */
public class TelephonyInfoTracker {
	private static final String TAG = TelephonyInfoTracker.class.getName();

	/**
	 * Guards start() so that only one capture thread is made. stop() never resets it, so a
	 * stopped tracker cannot be started again.
	 */
	private boolean started = false;
	// Tells if this tracker has been stopped.
	boolean stopped = false;
	// The collection of records. It needs synchronization support.
	List<TelephonyRecord> records = new CopyOnWriteArrayList<TelephonyRecord>();

	/**
	 * Used by buildReport and by the worker thread for every CellInfoHelper lookup, so it must
	 * stay valid for as long as the thread runs.
	 */
	Context context;

	/**
	 * Only the worker thread formats with this pattern: it builds each record's capture-time
	 * string.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public TelephonyInfoTracker(Context context) {
		this.context = context;
	}


	/**
	 * Starts capturing information asynchronously.
	 */
	public void start() {
		Log.i(TAG, "TelephonyInfoInProcessTracker start");
		// Starts a thread capturing the records at a fixed interval.
		if (!started) {
			// The flag is set before the thread is created, so any later start() call skips thread
			// creation.
			started = true;
			Thread captureThread = new TelephonyTrackerThread(this, "telephonyinfoInProcessTrackerThread");
			captureThread.start();
		}
	}



	public void stop() {
		Log.i(TAG, "TelephonyInfoInProcessTracker stop");
		// The worker checks this flag only after its 10-second sleep. The thread can therefore
		// live up to 10 more seconds, and a record being built when stop() is called is still
		// added.
		stopped = true;
	}

	public String buildReport() {
		// A null list gives an empty string with no header row.
		if (records == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();

		// The header reflects the network type at report time, while each record holds whatever
		// fields were filled at its own capture time.
		int nType = CellInfoHelper.getInstance().getNetworkType(context);
		if (nType == TelephonyManager.NETWORK_TYPE_LTE
				|| nType == 19
				|| nType == 139) {
			sb.append("timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId,"
					+ "GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode, "
					+ "SINR_Pro, RSRQ_Pro, PCI, RSRQ, RSSI, SINR, TAC, CQI, EARFCN, Band\n");
		} else if (nType == TelephonyManager.NETWORK_TYPE_UMTS
				|| nType == TelephonyManager.NETWORK_TYPE_HSDPA
				|| nType == TelephonyManager.NETWORK_TYPE_HSPAP
				|| nType == TelephonyManager.NETWORK_TYPE_HSPA
				|| nType == TelephonyManager.NETWORK_TYPE_HSUPA
				|| nType == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
			String operatorCode = CellInfoHelper.getInstance().getOperatorCode(context);
			// A null operator code gets the shorter header, like the three listed codes. Any other
			// code adds six columns. This matches the worker, which fills the two extra quality
			// values only for those other codes.
			if (operatorCode == null
					|| operatorCode.equals("46000")
					|| operatorCode.equals("46002")
					|| operatorCode.equals("46007")) {
				sb.append("timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId, "
						+ "GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode\n");
			} else {
				sb.append("timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId, "
						+ "GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode, "
						+ "RSCP_Pro, Ec/Io_Pro, PSC, RSCP, Ec/Io, UARFCN\n");
			}
		} else if (nType == TelephonyManager.NETWORK_TYPE_CDMA
				|| nType == TelephonyManager.NETWORK_TYPE_1xRTT) {
			sb.append("timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId, "
					+ "GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode, "
					+ "Ec/Io_Pro\n");
		} else if (nType == TelephonyManager.NETWORK_TYPE_EVDO_0
				|| nType == TelephonyManager.NETWORK_TYPE_EVDO_A
				|| nType == TelephonyManager.NETWORK_TYPE_EVDO_B
				|| nType == TelephonyManager.NETWORK_TYPE_EHRPD) {
			sb.append("timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId, "
					+ "GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode, "
					+ "SNR_Pro, Ec/Io_Pro\n");
		} else if (CellInfoHelper.getInstance().getHexCellId().equals("0x1004")) {
			// This branch runs only when the network type matches none of the groups above and the
			// helper's hex cell id is "0x1004". The worker fills four extra fields for that same
			// value.
			sb.append("timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId, "
					+ "GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode, "
					+ "BCCH_ARFCN, Rxlev(sub/idle), RxQual_Full, C/I_Worst\n");
		} else {
			sb.append("timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId, "
					+ "GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode\n");
		}

		// Rows come from TelephonyRecord.toString(), in the order they were captured, one per
		// line.
		for (TelephonyRecord info : records) {
			sb.append(info.toString() + "\n");
		}
		// With no records, the result is the header line alone.
		return sb.toString();
	}
}
