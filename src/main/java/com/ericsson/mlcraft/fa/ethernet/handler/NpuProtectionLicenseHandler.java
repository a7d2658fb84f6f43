package com.ericsson.mlcraft.fa.ethernet.handler;

import com.ericsson.mlcraft.common.util.Util;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.appl.formviewer.DefaultLicenseAttributeIndexHandler;
import no.dravivio.mgt.MOID;

/**
 * This class is responsible for providing the license attribute index for the NPU Protection.
 * 
 */
public class NpuProtectionLicenseHandler extends DefaultLicenseAttributeIndexHandler {

	/**
	 * {@inheritDoc}
	 */
	public Map<String, String> retrieveSnmpMoIndex(MOID moid, String attribute) {
		// The same as the LAN license handler: a single entry mapping the attribute to the MOID's
		// index string.
		Map<String,String> indexes = new HashMap<String, String>();
		indexes.put(attribute, Util.getIndexString(moid));
		return indexes;
	}
}
