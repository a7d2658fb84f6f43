/*
 * Holds tooltip keys, each formed by putting PREFIX in front of the key's own name.
 */
package com.ericsson.client.appl.bridge;

public interface ICommonBridgeTooltips {
	public final static String PREFIX = "$ETUTooltips.";
	public final static String IM_NOTIFICATION = PREFIX + "IM_NOTIFICATION";
}
