/*
 * Contract for a per-attribute keep-or-drop decision, evaluated against values read from the
 * listed source attributes.
 */
package com.ericsson.mlne.im.fa.config_migration.filter;

import java.util.Map;

import no.dravivio.mgt.MOID;

public interface IFilterRule {

	String[] getSourceAttributeNames();
	
	Boolean evaluate(String attName, MOID moid, Map<String, Object> vars)
			throws Exception;
	
}
