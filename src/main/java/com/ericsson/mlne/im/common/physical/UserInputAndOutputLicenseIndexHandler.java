/*
 * Answers license index lookups with a one-entry map that keys the requested attribute name to the
 * index string Util.getIndexString derives from the MOID.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.common.util.Util;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.appl.license.LicenseAttributeIndexHandler;
import no.dravivio.mgt.MOID;

public class UserInputAndOutputLicenseIndexHandler implements LicenseAttributeIndexHandler {
	
	@Override
	public Map<String,String> retrieveSnmpMoIndex(MOID moid, String attribute) {
		Map<String,String> indexes = new HashMap<String,String>();
		indexes.put(attribute, Util.getIndexString(moid));
		return indexes;
	}
}
