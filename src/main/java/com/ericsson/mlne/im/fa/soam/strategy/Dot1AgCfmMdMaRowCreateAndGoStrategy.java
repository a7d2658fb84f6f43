/*
 * Creates a maintenance association row under a domain and splits its SNMP sets into three groups.
 * invoke keeps the table MOID from its first parameter for as long as the base invoke runs.
 * createIndexPart reads that MOID to build the index from the domain index and the domain's next
 * MA index, which it fetches through the management service. setAttributes writes three groups in
 * order: the main varbinds, then the component selector with its row status, then the VLAN type
 * with its row status.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.RowCreateAndGoEntry;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

@SuppressWarnings("rawtypes")
public class Dot1AgCfmMdMaRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

	/**
	 * Table MOID of the operation in progress. It is set before the base invoke and cleared to
	 * null afterwards, so createIndexPart needs a value here only while invoke is running.
	 */
	MOID lastTableMoid = null;

	@Override
	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
		Object result = null;
		lastTableMoid = (MOID) params[0];
		result = super.invoke(params, adapter, opEntry);
		lastTableMoid = null;
		return result;
	}

	@Override
	protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {
		MgtUtil mgtUtil = MgtUtil.getInstance();
		StringBuffer sb = new StringBuffer();
		// The first index part is the domain index, taken from position 1 of the table MOID's
		// index.
		sb.append(toOid(Long.valueOf(MOIDUtil.parseLongIndexAt(lastTableMoid, 1))));

		try {
			// The next MA index is attribute CfmMdMaNextIndex of the domain's table MBean, on the
			// equipment's resource.
			Object nextMaIndex = mgtUtil.getMgtService().getAttribute(
					new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMdTable",
							"Dot1AgCfmMdTable:" + MOIDUtil.parseLongIndexAt(lastTableMoid, 1),
							((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId()), "CfmMdMaNextIndex");
			sb.append(toOid(nextMaIndex));

		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}

		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object setAttributes(SnmpAdapter adapter, MOID tableMoid, RowCreateAndGoEntry entry, String oidAppend,
			Map varbinds) {
		Map<Object, Object> varMaBinds = new HashMap<Object, Object>();
		Map<Object, Object> varMaCompBinds = new HashMap<Object, Object>();
		Map<Object, Object> varVlanBinds = new HashMap<Object, Object>();
		String snmpOid = "";

		for (Object name : varbinds.keySet()) {
			// The column name is the key text up to its first dot. A key with no dot makes
			// substring throw, because indexOf returns -1.
			snmpOid = name.toString().substring(0, name.toString().indexOf("."));
			if (snmpOid.equals("ieee8021CfmMaCompPrimarySelectorOrNone")) {
				// Selector values go under ".1" plus oidAppend, and component row status 5 is
				// added to the same group.
				varMaCompBinds.put(snmpOid + ".1" + oidAppend, varbinds.get(name));
				varMaCompBinds.put("ieee8021CfmMaCompRowStatus.1" + oidAppend, 5);
			} else {
				if (snmpOid.equals("xfServiceOamMaCfgVlanType")) {
					varVlanBinds.put(snmpOid + ".1" + oidAppend, varbinds.get(name));
					// VLAN type values are grouped with row status 4 under the same ".1" plus
					// oidAppend index.
					varVlanBinds.put("xfServiceOamMaCfgRowStatus.1" + oidAppend, 4);
				} else {
					varMaBinds.put(name, varbinds.get(name));
				}
			}
		}

		// The groups are written in this order, and each write is a call even when its group is
		// empty. Only the result of the VLAN write is returned.
		super.setAttributes(adapter, tableMoid, entry, oidAppend, varMaBinds);
		super.setAttributes(adapter, tableMoid, entry, oidAppend, varMaCompBinds);

		return super.setAttributes(adapter, tableMoid, entry, oidAppend, varVlanBinds);
	}
}
