/*
 * Pairs a time with a speed for PeriodSpeedCalculator candidates. Ordering compares only the time,
 * ascending, so entries with equal times compare as 0 whatever their speeds.
 */
package com.ralverix.externInterfaces.netprobe;

class PeriodEntry implements Comparable {
	final PeriodSpeedCalculator owner;

	private long timeMs;
	private long speed;
	public PeriodEntry(PeriodSpeedCalculator calculator, long timeMs, long speed)
	{
		owner = calculator;
		this.timeMs = timeMs;
		this.speed = speed;
	}
	public int compareTime(PeriodEntry entry) {
		return this.timeMs > entry.timeMs ? 1 : (this.timeMs == entry.timeMs) ? 0 : -1;
	}
	@Override
	public int compareTo(Object o) {
		return compareTime((PeriodEntry) o);
	}
}
