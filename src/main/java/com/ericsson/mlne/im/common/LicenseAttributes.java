package com.ericsson.mlne.im.common;

import java.util.ArrayList;
import java.util.Map;

/**
 * An interface for a class that returns license-related attributes
 *
 */
public interface LicenseAttributes {

	/**
	 * Implementations return attribute names mapped to lists of values; the default in MrBean
	 * returns a new empty map.
	 */
	public Map<String, ArrayList<String>> retrieveLicenseAttributes();

}
