package no.dravivio.il.snmp;

import java.util.ArrayList;
import java.util.List;

/**
 * One retransmit interval setting, as read from a <code>retransmit</code>
 * element: the current (default) interval, the range it is kept in, how many
 * response time samples are kept, how often it is recalculated and the factor
 * the average response time is multiplied with. The OIDs of the managed
 * objects it applies to are held in the contained mo list.
 *
 * @see RetransmitIntervalSettings
 */
public class RetransmitIntervalSettingEntry {

	private String id;
	/**
	 * Only this field is volatile. A write to it from one thread is seen by readers in other
	 * threads, while the other fields have no such guarantee.
	 */
	private volatile int defaltValue;
	private int minValue;
	private int maxValue;
	private int numOfSample;
	private int recalInterval;
	private int timeFactor;
	private List<String> containedMo = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return The current retransmit interval.
	 */
	public int getDefaltValue() {
		return defaltValue;
	}

	public void setDefaltValue(int defaltValue) {
		// Nothing here keeps the value between minValue and maxValue.
		this.defaltValue = defaltValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getNumOfSample() {
		return numOfSample;
	}

	public void setNumOfSample(int numOfSample) {
		this.numOfSample = numOfSample;
	}

	public int getRecalInterval() {
		return recalInterval;
	}

	public void setRecalInterval(int recalInterval) {
		this.recalInterval = recalInterval;
	}

	public int getTimeFactor() {
		return timeFactor;
	}

	public void setTimeFactor(int timeFactor) {
		this.timeFactor = timeFactor;
	}

	/**
	 * @return The OIDs of the managed objects this setting applies to.
	 */
	public List<String> getContainedMo() {
		// Never null. This is the live list, so callers add OIDs to it directly.
		return containedMo;
	}
}
