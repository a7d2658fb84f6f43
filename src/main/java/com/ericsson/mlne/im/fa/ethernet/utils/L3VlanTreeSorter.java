/*
 * Gives every tree node the same fixed sort key, whatever its label is.
 */
package com.ericsson.mlne.im.fa.ethernet.utils;

import no.dravivio.client.util.ISortMethod;

public class L3VlanTreeSorter implements ISortMethod {
	private static final String sortLabel = "Layer3 VLAN Interfaces";

	public String getSortString(String label) {
		return sortLabel;
	}

}
