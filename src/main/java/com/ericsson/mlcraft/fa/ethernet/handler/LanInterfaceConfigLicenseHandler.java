package com.ericsson.mlcraft.fa.ethernet.handler;

import com.ericsson.mlcraft.common.util.Util;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.appl.formviewer.DefaultLicenseAttributeIndexHandler;
import no.dravivio.mgt.MOID;

/**
 * This class is responsible for providing the license attribute index for the Ethernet Lan interface.
 * 
 */
public class LanInterfaceConfigLicenseHandler extends DefaultLicenseAttributeIndexHandler {

	/**
	 * {@inheritDoc}
	 */
	public Map<String, String> retrieveSnmpMoIndex(MOID moid, String attribute) {
		// The index for the given attribute is derived from the MOID alone; one entry is returned
		// per call.
		Map<String,String> indexes = new HashMap<String, String>();
		indexes.put(attribute, Util.getIndexString(moid));
		return indexes;
	}
}
