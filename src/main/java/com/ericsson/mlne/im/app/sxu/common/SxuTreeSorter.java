/*
 * Supplies sort keys by returning each input string unchanged as its own key.
 */
package com.ericsson.mlne.im.app.sxu.common;

import no.dravivio.client.util.ISortMethod;

public class SxuTreeSorter implements ISortMethod {

	public String getSortString(String s) {
		return s;
	}
}
