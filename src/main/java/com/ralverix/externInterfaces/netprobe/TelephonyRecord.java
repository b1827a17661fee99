/*
 * Holds telephony and Wi-Fi values filled through setters and renders them in toString as one
 * comma-separated line. Thirteen leading values are always written, each followed by a comma. The
 * tail is chosen by the network type CellInfoHelper reports when toString runs, not by the stored
 * networkType. An unset String field prints as the text null and an unset int as 0. A type that
 * matches no list, together with a hex cell id other than the one tested, adds nothing after the
 * comma that follows cellId.
 */
package com.ralverix.externInterfaces.netprobe;

import com.taldevio.MainApplication;
import com.lorsavan.cellinfo.CellInfoHelper;

public class TelephonyRecord {
	private String imei;
	private String phoneModel;
	/**
	 * Stored here and returned by getNetworkType, but toString ignores it and asks CellInfoHelper
	 * for the type instead.
	 */
	private int networkType;
	private String operatorCode;
	private String operatorName;
	private int signalLevel;
	private int dataState;

	private String simState;
	private String simCountryIso;
	private String simSerial;
	private String networkOperator;
	private String cellInfo;
	private String cellId;
	private String carrierRoaming ;
	private String ecgi;
	private String lacCode;
	private String cidCode;
	private String ratType;
	private String cellLac;
	private String rssi;
	private String psc;
	private String pci;
	private String earfcn;
	private String apnName;
	private String localIp;

	private String ipAddress;
	private String macAddress;
	private String wifi_mac;
	private String dnsServer;
	private String ssid;
	private String bssid;
	private String wifiIp;
	private String gateway;
	private String netmask;
	
	public int getNetworkType() {
		return networkType;
	}
	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getCellLac() {
		return cellLac;
	}
	public void setSignalLevel(int level) {
		this.signalLevel = level;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}
	public void setDataState(int dataState) {
		this.dataState = dataState;
	}
	/**
	 * Besides appearing among the leading values, operatorCode decides whether the second type
	 * branch in toString writes its tail.
	 */
	public void setOperatorCode(String code5) {
		this.operatorCode = code5;
	}
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	public void setLacCode(String lacCode) {
		this.lacCode = lacCode;
	}
	public void setCidCode(String cidCode) {
		this.cidCode = cidCode;
	}
	public void setRatType(String ratType) {
		this.ratType = ratType;
	}
	public void setCellLac(String lac) {
		this.cellLac = lac;
	}
	public void setRssi(String rssi) {
		this.rssi = rssi;
	}
	public void setPsc(String psc) {
		this.psc = psc;
	}
	public void setPci(String pci) { this.pci = pci; }

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setWifiMac(String wifiMac) {
		this.wifi_mac = wifiMac;
	}

	public void setDnsServer(String dnsServer) {
		this.dnsServer =dnsServer;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public void setBssid(String bssid) {
		this.bssid = bssid;
	}
	public void setWifiIp(String wifiIp) {
		this.wifiIp = wifiIp;
	}
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	public void setEarfcn(String earfcn) { this.earfcn = earfcn; }

	public void setEcgi(String ecgi) {
		this.ecgi = ecgi;
	}

	public void setApnName(String apnName) {
		this.apnName = apnName;
	}

	public void setLocalIp(String localIp) {this.localIp=localIp;}

	public void setCarrierRoaming(String carrierRoaming) {
		this.carrierRoaming = carrierRoaming;
	}
	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append(imei + ",");
		sb.append(phoneModel + ",");
		sb.append(networkType + ",");
		sb.append(operatorCode + ",");
		sb.append(operatorName + ",");
		sb.append(signalLevel + ",");
		sb.append(dataState + ",");
		sb.append(simState + ",");
		sb.append(simCountryIso + ",");
		sb.append(simSerial + ",");
		sb.append(networkOperator + ",");
		sb.append(cellInfo + ",");
        sb.append(cellId + ",");
        // Looked up at render time through the application context, so the same record can produce
        // a different tail if the reported type changes between calls.
        int cellType = CellInfoHelper.getInstance().getNetworkType(MainApplication.getInstance().getApplicationContext());
		//4G
		if(cellType == 13 || cellType == 19 || cellType== 139) {
			// This branch appends ten values ending in earfcn, with no trailing comma.
			sb.append(carrierRoaming + ",");
			sb.append(ecgi + ",");
			sb.append(lacCode + ",");
			sb.append(cidCode + ",");
			sb.append(ratType + ",");
			sb.append(cellLac + ",");
			sb.append(rssi + ",");
			sb.append(psc + ",");
			sb.append(pci + ",");
			sb.append(earfcn);
		}
		//3G
		else if(cellType == 3 || cellType ==8 || cellType== 9 || cellType== 10  || cellType== 15) {
            // A null operatorCode appends no trailing fields, like the short header that
            // TelephonyInfoTracker.buildReport writes for it.
            if( operatorCode == null || "46000".equals(operatorCode) || "46002".equals(operatorCode) || "46007".equals(operatorCode)){
                // 这几个运营商代码不追加后续字段
            }
            else{
                // Only operator codes other than null and the three listed reach these six values,
                // the last written without a comma. For the excluded codes, the line ends at the
                // comma after cellId.
                sb.append(apnName + ",");
                sb.append(localIp + ",");
                sb.append(ipAddress + ",");
                sb.append(macAddress + ",");
                sb.append(wifi_mac + ",");
                sb.append(dnsServer);
            }
		}
		//2G
		else if(cellType== 4 ||cellType== 7) {
			// This pair of types writes localIp alone; the next set writes netmask and then
			// localIp.
			sb.append(localIp);
		} else if(cellType== 5 ||cellType== 6 || cellType == 12 ||cellType== 14 ) {

			//ev-do, ehrpd etc.
			sb.append(netmask + ",");
			sb.append(localIp);
		}
		else if (CellInfoHelper.getInstance().getHexCellId().equals("0x1004")) {
			// Reached only when the type matched no list above. It appends ssid, bssid, wifiIp and
			// gateway, the last without a comma.
			sb.append(ssid + ",");
			sb.append(bssid + ",");
			sb.append(wifiIp + ",");
			sb.append(gateway);
		}

		return sb.toString();
	}

}
