/*
 * A RADIUS callback variant for the generic server table: it checks the GenericAddress column with
 * the ONLY_V6 rule and detects a changed address by comparing its text with OldAddress.
 */
package com.ericsson.mlne.im.fa.security.radius;

import java.util.Map;

public class GenericRadiusCallback extends RadiusCallback {

	public GenericRadiusCallback() {
		tableMbean = "GenericRadiusServerTable";
	}

	protected void checkEditedRow(Map<?, ?> map, int row) throws Exception {
		checkKeyValue(map.get("Key"), row);
		checkIpValue(map.get("GenericAddress"), "Server IP Address", ONLY_V6);
	}

	protected boolean isServerIpChanged(Map<?, ?> map, int row) {
		if (!map.get("GenericAddress").toString().equals(map.get("OldAddress"))) {
			return true;
		}
		return false;
	}

	protected String getServerAddress() {
		return "GenericAddress";
	}
}
