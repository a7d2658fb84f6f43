package com.ericsson.mlne.im.app.rl.common;

/**
 * Interface definition for filter
 * used to match on Capability information to match valid properties
 */
public interface ICapabilityFilter {

	/**
     * This method checks a TerminalCapabilityEntry meets the filter criteria
     * @return true if match, otherwise false
     */
	public boolean isMatch(TerminalCapabilityTable.TerminalCapabilityEntry te);
    
}
