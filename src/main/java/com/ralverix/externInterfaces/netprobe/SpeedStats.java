/*
 * Mutable holder of minimum, average and maximum speed, bound to a VmosCalculator. The fields
 * default to 0.0, and the setters store any value as given without checking their order.
 */
package com.ralverix.externInterfaces.netprobe;

class SpeedStats {
	private double minSpeed;
	private double avgSpeed;
	private double maxSpeed;
	final VmosCalculator owner;

	SpeedStats(VmosCalculator owner) {
		this.owner = owner;
	}
	public double getMinSpeed() {
		return minSpeed;
	}
	public void setMinSpeed(double minSpeed) {
		this.minSpeed = minSpeed;
	}
	public double getAvgSpeed() {
		return avgSpeed;
	}
	public void setAvgSpeed(double avgSpeed) {
		this.avgSpeed = avgSpeed;
	}
	public double getMaxSpeed() {
		return maxSpeed;
	}
	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
 }
