/*
 * Deletes a DCN E1 table row by passing every argument unchanged to the inherited row-destroy
 * strategy and returning its result.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowDestroyStrategy;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;

public class DCNOverTrafficE1TableDestroyStrategy extends MLCraftRowDestroyStrategy {

	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {

		return super.invoke(params, adapter, opEntry);
	} 
}
