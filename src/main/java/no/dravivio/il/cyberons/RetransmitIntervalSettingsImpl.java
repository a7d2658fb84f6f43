/*
 * Keeps retransmit interval values for groups of managed-object OIDs and tunes them from measured
 * response times. Entries come from the config container. initSettings takes the entry with id
 * "default" out of the container as the fallback for unmatched OIDs, and gives every entry an
 * empty sample queue and a zero counter keyed by id. get reads each entry's current value.
 * handleResponseTime hands samples to a thread pool, where executeCalculation, synchronized on
 * this object, updates queues, counters and entry values one task at a time.
 */
package no.dravivio.il.cyberons;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import no.dravivio.common.config.ConfigContainer;
import no.dravivio.il.snmp.RetransmitIntervalSettingEntry;
import no.dravivio.il.snmp.RetransmitIntervalSettings;

public class RetransmitIntervalSettingsImpl implements RetransmitIntervalSettings {
	
	private ExecutorService executorService = Executors.newCachedThreadPool();
	
	private ConfigContainer<Object> retransIntervalContainer;
	private RetransmitIntervalSettingEntry defaultSettingEntry;
	private Map<String, LinkedList<Long>> responseTimeQueueMap = new HashMap<String, LinkedList<Long>>();
	private Map<String, Integer> recalculateCounterMap = new HashMap<String, Integer>();
	
	public RetransmitIntervalSettingsImpl(ConfigContainer<Object> container) {
		this.retransIntervalContainer = container;
		initSettings();
	}
	
	/**
	 * An exact listing in an entry's contained OIDs wins over a prefix match. The prefix pass only
	 * accepts a boundary at a '.', so "1.3.6.1.4" matches "1.3.6.1.4.7" but not "1.3.6.1.45".
	 * Equal strings have already returned in the first pass, so the matched string is longer and
	 * charAt stays in range.
	 */
	private RetransmitIntervalSettingEntry getSettingEntry(String oidString) {
		for (Object entry: this.retransIntervalContainer.values()) {
			RetransmitIntervalSettingEntry settingEntry = (RetransmitIntervalSettingEntry)entry;
			if (settingEntry.getContainedMo().contains(oidString)) {
				return settingEntry;
			}
		}
		for (Object entry: this.retransIntervalContainer.values()) {
			RetransmitIntervalSettingEntry settingEntry = (RetransmitIntervalSettingEntry)entry;
			for (String tmpOidString: settingEntry.getContainedMo()) {
				if (oidString.startsWith(tmpOidString)) {
					if (oidString.charAt(tmpOidString.length()) == '.') {
						return settingEntry;
					}
				}
			}
		}
		return this.defaultSettingEntry;
	}

	public int get(String oidString) {
		return getSettingEntry(oidString).getDefaltValue();
	}
	
	@Override
	public int get(List<String> oidList) {
		// The largest interval over the list is used; an empty list gives 0.
		int returnVal = 0;
		for (String tmpOid : oidList) {
			int tmpVal = get(tmpOid);
			returnVal = tmpVal > returnVal ? tmpVal : returnVal;
		}
		return returnVal;
	}
	
	@SuppressWarnings("unchecked")
	private void initSettings() {
		Iterator<Object> iterator = this.retransIntervalContainer.iterator();
		while (iterator.hasNext()) {
			RetransmitIntervalSettingEntry settingEntry = (RetransmitIntervalSettingEntry)iterator.next();
			this.responseTimeQueueMap.put(settingEntry.getId(), 
										new LinkedList());
			this.recalculateCounterMap.put(settingEntry.getId(), 0);
			if (settingEntry.getId().equals("default")) {
				this.defaultSettingEntry = settingEntry;
				// Removed from the container so OID lookups skip it, yet its queue and counter
				// remain, so samples that fall back to it are still averaged.
				iterator.remove();
			}
		}
	}

	@Override
	public void handleResponseTime(long responseTime, List<String> oidList) {
		this.executorService.submit(
				new CalculationTask(responseTime, oidList));
	}

	@SuppressWarnings("unchecked")
	private void calculateResponseTime(long responseTime, String oidString) {
		RetransmitIntervalSettingEntry settingEntry = getSettingEntry(oidString);
		LinkedList<Long> responseTimeQueue =  this.responseTimeQueueMap.get(settingEntry.getId());
		int recalculateCounter = this.recalculateCounterMap.get(settingEntry.getId());
		
		responseTimeQueue.add(responseTime);
		// Sliding window: only the newest getNumOfSample samples stay in the queue.
		if (responseTimeQueue.size() > settingEntry.getNumOfSample()) {
			responseTimeQueue.remove();
		}
		recalculateCounter++;
		if (recalculateCounter >= settingEntry.getRecalInterval()) {
			recalculateCounter = 0;
			int total = 0;			
			for (Long sample: responseTimeQueue) {
				total += sample;
			}
			// Integer average times the factor plus the minimum, then clamped to [min, max]; for
			// example, samples 100, 200 and 300 with factor 2 and minimum 50 give 600/3*2+50 =
			// 450.
			int calculatedTime = total/responseTimeQueue.size() * settingEntry.getTimeFactor() + settingEntry.getMinValue();
			
			if (calculatedTime < settingEntry.getMinValue()) {
				settingEntry.setDefaltValue(settingEntry.getMinValue());
			} else if (calculatedTime > settingEntry.getMaxValue()) {
				settingEntry.setDefaltValue(settingEntry.getMaxValue());			
			} else {
				settingEntry.setDefaltValue(calculatedTime);
			}
		}
		// The counter is an Integer copy, so it must be written back for the next sample.
		this.recalculateCounterMap.put(settingEntry.getId(), recalculateCounter);
	}
	
	private synchronized void executeCalculation(long responseTime, List<String> oidList) {
		for (String oid : oidList) {
			calculateResponseTime(responseTime, oid);
		}
	}
	
	class CalculationTask implements Runnable {
		private long responseTime;
		private List<String> oidList;
		
		public CalculationTask(long responseTime, List<String> oidList) {
			this.responseTime = responseTime;
			this.oidList = oidList;
		}
		
		@Override
		public void run() {
			executeCalculation(this.responseTime, this.oidList);
		}
	}
}
