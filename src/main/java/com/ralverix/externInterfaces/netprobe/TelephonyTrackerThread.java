/*
 * Runs the capture loop for TelephonyInfoTracker. Each pass builds a TelephonyRecord from
 * ConnectionManager's signal info and CellInfoHelper's cell values and appends it to the tracker's
 * records. In presentation mode it also copies values into VideoQoeMonitor's record. It then
 * sleeps 10 seconds before checking tracker.stopped. Which extra fields are set depends on the
 * helper's hex cell id and on the network type, which is grouped the same way as in buildReport.
 * Any exception, including an interrupt during sleep, ends the thread silently.
 */
package com.ralverix.externInterfaces.netprobe;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralverix.externInterfaces.chiba.VideoQoeMonitor;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.lorsavan.location.model.SignalInfo;
import com.lorsavan.location.provider.ConnectionManager;

import java.util.Date;

/**
 * Worker started by TelephonyInfoTracker.start(). It adds one record to the tracker about every
 * 10 seconds until stop() is called or an exception occurs.
 */
class TelephonyTrackerThread extends Thread {
	/**
	 * Supplies the context, dateFormat, records list and stopped flag the loop depends on.
	 */
	final TelephonyInfoTracker tracker;

	TelephonyTrackerThread(TelephonyInfoTracker parent, String name) {
		super(name);
		tracker = parent;
	}

	@Override
	public void run() {
		// The thread was built with only a name and no Runnable, so Thread.run() here does
		// nothing.
		super.run();
		try {
			while (true) {
				// A new record on each pass keeps values from the previous pass out of this one.
				TelephonyRecord info = new TelephonyRecord();
				SignalInfo signalInfo = ConnectionManager.getInstance().getSignalInfo();
				// When signal info is null, these fields keep the record's defaults. The WiFi
				// marker, operator code and timestamp below are still set.
				if (signalInfo != null) {
					// A null operator name, or the literal text "null", stores 0 instead of the
					// dBm value.
					if (CellInfoHelper.getInstance().getOperatorName(tracker.context) == null
							|| CellInfoHelper.getInstance().getOperatorName(tracker.context).equals("null")) {
						info.setNetworkType(0);
					} else {
						info.setNetworkType(signalInfo.getDbm());
					}
					info.setPhoneModel(signalInfo.getNetworkType());
					info.setPhoneModel("" + CellInfoHelper.getInstance().getEnodeBId(tracker.context, signalInfo.getSignalIndex() + ""));
					info.setOperatorName(signalInfo.getSignalSource() + "");
					info.setOperatorCode("" + CellInfoHelper.getInstance().getLocalCellId(tracker.context, signalInfo.getSignalIndex() + ""));
				}

				// A WiFi connection replaces the value taken from signal info with "WiFi".
				if (CellInfoHelper.getInstance().isWifiConnected(tracker.context)) {
					info.setPhoneModel("WiFi");
				}
				info.setOperatorCode(CellInfoHelper.getInstance().getOperatorCode(tracker.context));
				// The capture time, formatted with the tracker's pattern, is stored through
				// setImei.
				info.setImei(tracker.dateFormat.format(new Date()));

				// Each branch copies a different group of helper values. Any other hex cell id
				// leaves all of these fields unset.
				if (CellInfoHelper.getInstance().getHexCellId().equals("0x1001")) {
					info.setPsc(CellInfoHelper.getInstance().getPci());
					info.setLacCode(CellInfoHelper.getInstance().getMcc());
					info.setCidCode(CellInfoHelper.getInstance().getMnc());
					info.setRatType(CellInfoHelper.getInstance().getLac());
					info.setCellLac(CellInfoHelper.getInstance().getCid());
					info.setRssi(CellInfoHelper.getInstance().getRnc());
					info.setPci(CellInfoHelper.getInstance().getTac());
					// The band name is looked up from the same TAC value stored just above.
					info.setEarfcn(CellInfoHelper.getInstance().getBandName(CellInfoHelper.getInstance().getTac()));
				} else if (CellInfoHelper.getInstance().getHexCellId().equals("0x1002")) {
					info.setIpAddress(CellInfoHelper.getInstance().getEarfcn());
					info.setMacAddress(CellInfoHelper.getInstance().getPid());
					info.setWifiMac(CellInfoHelper.getInstance().getSid());
					info.setDnsServer(CellInfoHelper.getInstance().getNid());
				} else if (CellInfoHelper.getInstance().getHexCellId().equals("0x1004")) {
					info.setSsid(CellInfoHelper.getInstance().getBid());
					info.setBssid(CellInfoHelper.getInstance().getEcgi());
					info.setWifiIp(CellInfoHelper.getInstance().getCi());
					info.setGateway(CellInfoHelper.getInstance().getBand());
				}

				// The network type is read here independently of signalInfo. Without signal info,
				// every branch below sets nothing, since each one also requires signalInfo.
				int nType = CellInfoHelper.getInstance().getNetworkType(tracker.context);
				if (nType == TelephonyManager.NETWORK_TYPE_LTE
						|| nType == 19
						|| nType == 139) {
					if (signalInfo != null) {
						info.setCarrierRoaming(signalInfo.getSignalLevel() + "");
						info.setEcgi(signalInfo.getSignalAsu() + "");
					}
				} else if (nType == TelephonyManager.NETWORK_TYPE_UMTS
						|| nType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| nType == TelephonyManager.NETWORK_TYPE_HSPAP
						|| nType == TelephonyManager.NETWORK_TYPE_HSPA
						|| nType == TelephonyManager.NETWORK_TYPE_HSUPA
						|| nType == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
					String operatorCode = CellInfoHelper.getInstance().getOperatorCode(tracker.context);
					// This inverts buildReport's header test: only non-null codes other than the
					// three listed get these values. They are also set only when Build.BRAND,
					// lowercased, contains the literal checked below.
					if (operatorCode != null
							&& !operatorCode.equals("46000")
							&& !operatorCode.equals("46002")
							&& !operatorCode.equals("46007")) {
						if (Build.BRAND.toLowerCase().contains("huawei") && signalInfo != null) {
							info.setApnName(signalInfo.getSignalQuality() + "");
							info.setLocalIp(signalInfo.getSignalBer() + "");
						}
					}
				} else if (nType == TelephonyManager.NETWORK_TYPE_CDMA
						|| nType == TelephonyManager.NETWORK_TYPE_1xRTT) {
					if (signalInfo != null) {
						info.setLocalIp(signalInfo.getSignalBer() + "");
					}
				} else if (nType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| nType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| nType == TelephonyManager.NETWORK_TYPE_EVDO_B
						|| nType == TelephonyManager.NETWORK_TYPE_EHRPD) {
					if (signalInfo != null) {
						info.setNetmask(signalInfo.getSignalSnr() + "");
						info.setLocalIp(signalInfo.getSignalBer() + "");
					}
				}

				// The record is appended before the sleep, so the first record exists almost as
				// soon as start() runs.
				tracker.records.add(info);

				if (TestSettingPrefsActivity.isPresentationMode()) {
					// The default stays in place when getCellLac() is not an integer. For example,
					// a null or empty value makes parseInt throw, and the value 404 is kept.
					int earfcn = 404;
					try {
						earfcn = Integer.parseInt(info.getCellLac());
					} catch (Exception ex) {
					}
					VideoQoeMonitor.getInstance().getRecord().setEarfcn(earfcn);
					VideoQoeMonitor.getInstance().getRecord().setNetworkType(info.getNetworkType());
				}

				// An interrupt here throws InterruptedException. The outer catch absorbs it, which
				// ends the thread.
				Thread.sleep(10000); // Every 10 seconds.
				// Quits once stopped.
				if (tracker.stopped) {
					return; // Dies.
				}
			}
		} catch (Exception exp) {
			// Tracking ends on any failure.
		}
	}
}
