package no.dravivio.il.snmp;

import java.util.List;

/**
 * Settings for RetransmitInterval that is based upon Table MIB 
 * parameters.  
 * 
 */
public interface RetransmitIntervalSettings {
	/**
	 * Get the current retransmit interval for a community.
	 */
	public int get(String community);

	/**
	 * Get the current retransmit interval for a list of communities.
	 * 
	 */
	public int get(List<String> communities);


	/**
	 * It is the responsibility of the parameters to manage updating 
	 * of timing information. 
	 * @param responseTime
	 */
	public void handleResponseTime(long responseTime, List<String> community);
}
