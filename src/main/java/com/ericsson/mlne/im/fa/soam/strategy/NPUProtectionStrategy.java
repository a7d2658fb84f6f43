/*
 * Adjusts a MOID fetched by the inherited scalar get. It searches the NE's NPU children for one
 * whose Moi has slot "9". If it finds one, it replaces the MOID's index part with the value from
 * Util.getNpuIndex; otherwise it uses 0.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.ComplexScalarTypeStrategy;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

public class NPUProtectionStrategy extends ComplexScalarTypeStrategy {
	@Override
	public Object get(MOID moid, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
		MOID newMoid = (MOID) super.get(moid, attribute, entry, supressError, adapter);

		MOID neMoid = IMUtil.getInstance().getNe(moid);
		MOIDList npuList = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.barebone.npu.NPU",
				3);

		String indexPart = MOIDUtil.getIndexPart(newMoid);
		long countIndex = 0;

		String newMoidStr = newMoid.toString();
		// Every NPU is checked, so if several sit in slot 9 the last one to match sets the value;
		// all of them give the same getNpuIndex result.
		for (MOID npu : npuList) {
			try {
				String moi = MgtUtil.getInstance().getAttribute(npu, "Moi").toString();
				// The second "/"-separated field is taken as the slot; for example, "1/9" gives
				// "9". A Moi without "/" throws, is caught below, and the loop moves on.
				String npuSlotNo = moi.split("/")[1];
				if (npuSlotNo.equals("9")) {
					countIndex = Util.getNpuIndex();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// replaceAll reads indexPart as a regular expression and replaces every match in the whole
		// MOID string, not only the index; with no slot-9 NPU the index becomes "0".
		return new MOID(newMoidStr.replaceAll(indexPart, String.valueOf(countIndex)));
	}
}
