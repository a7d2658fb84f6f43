package com.ericsson.mlcraft.common.util;

import no.dravivio.client.util.ISortMethod;

/**
 * The Class TreeSorter.
 */
public class TreeSorter implements ISortMethod {

	/** The padding. */
	private static String padding = "00000";
	
	/* (non-Javadoc)
	 * @see no.dravivio.client.util.ISortMethod#getSortString(java.lang.String)
	 */
	public String getSortString(String label) {
		// Labels starting with "Slot" get "B " and sort after all others, which get "A ".
		String result;
		if (label.startsWith("Slot")) {
			result = "B ";
		} else {
			result = "A ";
		}

		int separatorIndex = label.lastIndexOf(' ');
		// Only the last space-separated token is used. Each '/' part is padded to two digits, and
		// longer parts are left as they are. Example: "Slot 3/12" gives "B 03/12". A label without
		// a space gives just the prefix.
		if (separatorIndex >= 0) {
			String[] parts = label.substring(separatorIndex + 1).split("/");
			result = result + pad(parts[0], 2);
			for (int i = 1; i < parts.length; i++) {
				result = result + "/" + pad(parts[i], 2);
			}
		}
		return result;
	}

	/**
	 * Pad.
	 *
	 * @param s the s
	 * @param sz the sz
	 *
	 * @return the string
	 */
	private String pad(String s, int sz) {
		String result = s;
		if (s.length() < sz) {
			// Left-pads with zeros. sz - s.length() must not exceed the 5 padding characters.
			result = TreeSorter.padding.substring(TreeSorter.padding.length() - (sz - s.length())) + s;
		}
		return result;
	}
}
