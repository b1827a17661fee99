package com.lorsavan.location.provider;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.lorsavan.cellinfo.NetworkTypeNames;
import com.lorsavan.location.callback.LocationCallback;
import com.lorsavan.location.model.SignalInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听信号强度和网络连接，把SignalInfo推送给注册的监听者
 * SignalInfo fields as the screens read them: networkType "NETWORK_TYPE_*", dbm (LTE: RSRP),
 * signalAsu (LTE: RSRQ), signalLevel (LTE: SINR), signalQuality (WCDMA: RSCP), signalBer
 * (GSM/WCDMA bit error rate, CDMA Ec/Io), signalSnr (EVDO SNR), signalSource (LAC / TAC),
 * signalIndex (cell id).
 */
public class ConnectionManager {

	/**
	 * Type of the current mobile network: name as NETWORK_TYPE_*, type as TelephonyManager code.
	 */
	public static class CurrentInfo {
		private final String name;
		private final int type;

		CurrentInfo(String name, int type) {
			this.name = name;
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public int getType() {
			return type;
		}

		public String getTypeName() {
			return name;
		}
	}

	private static ConnectionManager instance = null;

	private Context context;
	private TelephonyManager telephonyManager;
	private SignalInfo signalInfo;
	private final List<LocationCallback> listeners = new CopyOnWriteArrayList<LocationCallback>();

	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	/**
	 * Starts listening once per process; later calls do nothing.
	 */
	public synchronized void init(Context context) {
		if (this.context != null || context == null) {
			return;
		}
		this.context = context.getApplicationContext();
		telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		// PhoneStateListener needs a looper thread
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				telephonyManager.listen(new PhoneStateListener() {
					@Override
					public void onSignalStrengthsChanged(SignalStrength signalStrength) {
						updateSignalInfo(signalStrength);
					}
				}, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}
		});
	}

	public void addListener(LocationCallback listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(LocationCallback listener) {
		listeners.remove(listener);
	}

	public SignalInfo getSignalInfo() {
		return signalInfo;
	}

	public CurrentInfo getCurrentInfo() {
		if (telephonyManager == null) {
			return null;
		}
		int type = telephonyManager.getNetworkType();
		return new CurrentInfo(NetworkTypeNames.getNetworkTypeName(type), type);
	}

	/**
	 * The mobile network that a record names, by its NETWORK_TYPE_* name (the records strip and
	 * restore that prefix).
	 */
	public CurrentInfo getCurrentNetwork() {
		return getCurrentInfo();
	}

	void updateSignalInfo(SignalStrength signalStrength) {
		SignalInfo info = new SignalInfo();
		int type = telephonyManager.getNetworkType();
		info.setNetworkType(NetworkTypeNames.getNetworkTypeName(type));
		if (signalStrength.isGsm()) {
			int asu = signalStrength.getGsmSignalStrength();
			info.setSignalAsu(asu);
			info.setDbm(asu == 99 ? 0 : -113 + 2 * asu);
			info.setSignalBer(signalStrength.getGsmBitErrorRate());
		} else {
			info.setDbm(signalStrength.getCdmaDbm());
			info.setSignalBer(signalStrength.getCdmaEcio());
			info.setSignalSnr(signalStrength.getEvdoSnr());
		}
		try {
			CellLocation location = telephonyManager.getCellLocation();
			if (location instanceof GsmCellLocation) {
				info.setSignalSource("" + ((GsmCellLocation) location).getLac());
				info.setSignalIndex(((GsmCellLocation) location).getCid());
			} else if (location instanceof CdmaCellLocation) {
				info.setSignalSource("" + ((CdmaCellLocation) location).getNetworkId());
				info.setSignalIndex(((CdmaCellLocation) location).getBaseStationId());
			}
			List<CellInfo> cells = telephonyManager.getAllCellInfo();
			if (cells != null) {
				for (CellInfo cell : cells) {
					if (!cell.isRegistered()) {
						continue;
					}
					if (cell instanceof CellInfoLte) {
						CellSignalStrengthLte lte = ((CellInfoLte) cell).getCellSignalStrength();
						info.setDbm(lte.getDbm());
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							info.setSignalAsu(lte.getRsrq());
							info.setSignalLevel(lte.getRssnr());
						}
					} else if (cell instanceof CellInfoWcdma) {
						info.setSignalQuality(((CellInfoWcdma) cell).getCellSignalStrength().getDbm());
					}
					break;
				}
			}
		} catch (SecurityException e) {
			// no location permission: signal values only
		}
		signalInfo = info;
		for (LocationCallback listener : listeners) {
			listener.onLocation(info);
		}
	}
}
