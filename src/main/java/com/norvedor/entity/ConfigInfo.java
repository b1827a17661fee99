/*
 * Holds one test-server configuration entry as five public strings with plain accessors; nothing
 * validates or defaults them, so each stays null until it is set.
 */
package com.norvedor.entity;

/**
 * 测试服务器配置表项
 *
 */
public class ConfigInfo {
	public String name;
	public String value;
	public String city;
	/**
	 * The field and both accessors share the name opterator, so a rename must change all three.
	 */
	public String opterator;
	public String serverName;
	
	public String getCity() {
		return city;
	}
	
	public String getName() {
		return name;
	}
	public String getOpterator() {
		return opterator;
	}
	public String getServerName() {
		return serverName;
	}
	public String getValue() {
		return value;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOpterator(String opterator) {
		this.opterator = opterator;
	}
	
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
}
