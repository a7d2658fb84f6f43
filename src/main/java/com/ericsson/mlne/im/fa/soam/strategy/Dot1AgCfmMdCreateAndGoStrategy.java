/*
 * Operation strategy for row creation whose invoke passes its params, adapter and operation entry
 * unchanged to MLCraftRowCreateAndGoStrategy.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;

@SuppressWarnings("rawtypes")
public class Dot1AgCfmMdCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {
	/**
	 * This only delegates to the base create-and-go behaviour.
	 */
	@Override
	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
		// The base result, and any exception it throws, reach the caller unchanged.
		return super.invoke(params, adapter, opEntry);
	}
}
