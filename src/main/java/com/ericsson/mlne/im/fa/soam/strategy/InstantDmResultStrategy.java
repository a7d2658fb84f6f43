/*
 * Takes the MOID from the base scalar strategy and, when it has an index part, replaces each
 * occurrence of that part with its last dot-separated piece. Example: index "2.5.9" becomes "9".
 * replaceAll reads the index part as a regular expression, in which each dot matches any
 * character. Without an index part, the base MOID is returned unchanged.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.ComplexScalarTypeStrategy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class InstantDmResultStrategy extends ComplexScalarTypeStrategy {

	@Override
	public Object get(MOID moid, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
		MOID newMoid = (MOID) super.get(moid, attribute, entry, supressError, adapter);

		String indexPart = MOIDUtil.getIndexPart(newMoid);

		if (indexPart != null && indexPart.length() > 0) {
			String newMoidStr = newMoid.toString();
			String countIndex = indexPart.substring(indexPart.lastIndexOf(".") + 1);

			return new MOID(newMoidStr.replaceAll(indexPart, countIndex));
		}

		return newMoid;
	}

}
