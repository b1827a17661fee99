/*
 * Mutable holder for DNS and ping measurement results. Every numeric field starts at -1, and the
 * ping statistics kept as strings start at "-1". clone and copy both go through Object.clone, so
 * the copy is shallow and its String fields refer to the same immutable strings.
 */
package com.norvedor.network;

import java.io.Serializable;

public class DnsAndPingInfo implements Serializable, Cloneable{
	public long dnsLatency = -1L;
	public int serverHostIpNum = -1;
	public String pingLostRate = "-1";
	public String pingAvgRtt = "-1";
	public String pingMaxRtt = "-1";
	public String pingMinRtt = "-1";
	public int pingAvgTtl = -1;
	public int pingMaxTtl = -1;
	public int pingMinTtl = -1;
	/**
	 * Starts as an empty string. redirectedUrl starts null, so toString prints "null" for it until
	 * it is set.
	 */
	public String webServerIps = new String();
	public String redirectedUrl;

	public DnsAndPingInfo(){
	}
	public long getDnsLatency() {
		return dnsLatency;
	}

	public void setPingLostRate(String pingLostRate) {
		this.pingLostRate = pingLostRate;
	}

	public String getPingAvgRtt() {
		return pingAvgRtt;
	}

	public void setPingAvgRtt(String pingAvgRtt) {
		this.pingAvgRtt = pingAvgRtt;
	}

	public String getPingMaxRtt() {
		return pingMaxRtt;
	}

	public void setPingMaxRtt(String pingMaxRtt) {
		this.pingMaxRtt = pingMaxRtt;
	}

	@Override
	public Object clone() {
	    // Delegates to copy and returns whatever it returns.
	    return this.copy();  
	}
	public String getPingMinRtt() {
		return pingMinRtt;
	}

	public void setPingMinRtt(String pingMinRtt) {
		this.pingMinRtt = pingMinRtt;
	}

	public String getWebServerIps() {
		return webServerIps;
	}

	public void setWebServerIps(String webServerIps) {
		this.webServerIps = webServerIps;
	}

	/**
	 * The class implements Cloneable, so super.clone does not throw here and returns a
	 * field-by-field copy of this object.
	 */
	public DnsAndPingInfo copy() {
		DnsAndPingInfo obj = null;
		try {
			obj = (DnsAndPingInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String toString() {
		return "DnsAndPingInfo [DNSLatency=" + dnsLatency + ", ServerHostIPNum="
				+ serverHostIpNum + ", PingLostRate=" + pingLostRate
				+ ", PingAvgRTT=" + pingAvgRtt + ", PingMaxRTT=" + pingMaxRtt
				+ ", PingMinRTT=" + pingMinRtt + ", PingAvgTTL=" + pingAvgTtl
				+ ", PingMaxTTL=" + pingMaxTtl + ", PingMinTTL=" + pingMinTtl
				+ ", WebServerIPs=" + webServerIps + ", RedirectedUrl="
				+ redirectedUrl + "]";
	}
}
