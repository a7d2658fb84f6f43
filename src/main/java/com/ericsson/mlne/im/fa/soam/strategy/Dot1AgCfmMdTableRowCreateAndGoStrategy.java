/*
 * Supplies the index for a new domain row by reading dot1agCfmMdTableNextIndex from the
 * equipment's SNMP adapter. It finds the equipment resource through the MBeanContainer service,
 * unwraps the SimplifiedCachedSNMPAdapter to its inner adapter, and returns the value through
 * toOid. The attribute list and the indices are ignored.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

@SuppressWarnings("rawtypes")
public class Dot1AgCfmMdTableRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

	@Override
	protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {

		Object nextMDIndex = null;
		// The equipment MOID must already be stored in Env under "EQUIPMENT.MOID".
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");

		MgtUtil mgtUtil = MgtUtil.getInstance();
		MBeanContainer mc = (MBeanContainer) mgtUtil.getServiceLocator().lookup("MBeanContainer", false);
		ManagedResource mr = mc.getMResource(neMoid.getResourceId());
		// The resource must be an SnmpResource whose adapter is a SimplifiedCachedSNMPAdapter;
		// otherwise the casts throw ClassCastException.
		SnmpAdapter adapter = ((SimplifiedCachedSNMPAdapter) ((SnmpResource) mr).getAdapter()).getAdapter();

		nextMDIndex = adapter.getAttribute("dot1agCfmMdTableNextIndex", null);

		StringBuffer sb = new StringBuffer();
		sb.append(toOid(nextMDIndex));

		return sb.toString();

	}
}
