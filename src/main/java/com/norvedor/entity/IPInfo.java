package com.norvedor.entity;

import java.io.Serializable;

/**
 * 终端的外网IP、运营商和所在地区
 */
public class IPInfo implements Serializable {

    private String UEExternalIP;
    private String networkISPName;
    private String countryCode;
    private String country;
    private String province;
    private String city;

    public String getUEExternalIP() {
        return UEExternalIP;
    }

    public void setUEExternalIP(String UEExternalIP) {
        this.UEExternalIP = UEExternalIP;
    }

    public String getNetworkISPName() {
        return networkISPName;
    }

    public void setNetworkISPName(String networkISPName) {
        this.networkISPName = networkISPName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "IPInfo [UEExternalIP=" + UEExternalIP + ", networkISPName=" + networkISPName
                + ", countryCode=" + countryCode + ", country=" + country + ", province="
                + province + ", city=" + city + "]";
    }
}
