/*
 * Sort method that uses each tree label unchanged as its sort key.
 */
package com.ericsson.mlne.im.app.sau.misc;

import no.dravivio.client.util.ISortMethod;

public class SauTreeSorter implements ISortMethod
{
	public SauTreeSorter() {
	}

	public String getSortString(String label) {
		return label;
	}
}
