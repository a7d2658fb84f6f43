/*
 * Lists the rows of the static multicast forwarding table, skipping rows that should not be shown.
 * One SNMP table fetch supplies both row indexes and egress-port bitmaps. A row is hidden only
 * when its MAC part equals a fixed value and every egress port in its bitmap has role 4, which
 * takes extra per-port SNMP reads.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlcraft.IMC;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class StaticMulticastForwardingTableFilterStrategy extends ComplexTableStrategy implements IMC
{
	/**
	 * Matched against the MAC part cut from each row instance string.
	 */
	private static final String GENERATED_MAC_ADDRESS = "1.128.194.0.0.0";

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, AxxIntConstraint rowsConstraint)
	{
		return new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint) {
			public MOID[] getRows(ManagedResource mr)
			{
				SnmpResource resource = (SnmpResource)mr;
				RID rid = resource.getRID();
				SnmpAdapter adpt = resource.getAdapter();
				String tblOid = tableOid;
				// Only the egress ports column is fetched; its index table gives the instance
				// string of each row at the same position.
				SnmpTable table = adpt.getTable(tblOid, new String[] {"dot1qStaticMulticastStaticEgressPorts"}, -1, null);
				SnmpTable indexTable = null;

				if (table != null) 
					indexTable = table.getIndexTable();

				// The prefix is added after the fetch, so the SNMP request uses the bare table OID
				// while the row MOID ids carry the prefix.
				if (this.oidPrefix != null)
					tblOid = this.oidPrefix + tblOid;

				List<MOID> moidsList = new ArrayList<MOID>();

				if (indexTable != null)
				{
					for (int i = 0; i < indexTable.getRowCount(); i++)
					{
						String instance = (String)indexTable.getValueAt(i, 0);

						// With a startIndex set, only instances beginning with it are considered.
						if (startIndex == null || instance.startsWith(startIndex) == true)
						{
							// The MAC part lies between the first and last dot, e.g.
							// "10.1.2.3.4.5.6.7" gives "1.2.3.4.5.6".
							String macAddress = instance.substring(instance.indexOf(".") + 1, instance.lastIndexOf("."));
							AxxBitInteger engressPorts = (AxxBitInteger)table.getValueAt(i, 0);

							if (!isNeedsToHide(macAddress, engressPorts, ((SnmpResource)mr).getAdapter())) {
								String id = tblOid + ":" + (String)indexTable.getValueAt(i, 0);
								moidsList.add(new MOID(this.rowClassname, id, rid));
							}
						}
					}
				}

				// Copies the kept MOIDs into an array in table order.
				MOID moids[] = new MOID[moidsList.size()];
				for (int j = 0; j < moids.length; j++) {
					moids[j] = moidsList.get(j);
				}

				return moids;
			}

			private boolean isNeedsToHide(String macAddress, AxxBitInteger engressPorts, SnmpAdapter adapter) {
				return macAddress.equals(GENERATED_MAC_ADDRESS) && isAllCE_UNI(engressPorts, adapter);
			}

			private boolean isAllCE_UNI(AxxBitInteger engressPorts, SnmpAdapter adapter) {
				// Bit positions 1 to the bridge's port count are checked, and every set position
				// is taken as a port index.
				int portNumber = (Integer) adapter.getAttribute("dot1dBaseNumPorts", null);
				List<Integer> portsIndex = new ArrayList<Integer>();
				for (int i = 1; i <= portNumber; i++) {
					boolean isBitposSet = engressPorts.isBitposSet(i);
					if (isBitposSet) {
						portsIndex.add(i);
					}
				}

				boolean isAllCEUNI = true;
				for (Integer portIndex : portsIndex) {
					int portRole = (Integer) adapter.getAttribute("xfBridgePortRole." + portIndex, null);
					// Stops at the first port whose role is not 4.
					if (portRole != 4) {
						isAllCEUNI = false;
						break;
					}
				}

				// A bitmap with no ports set is never hidden, even for the matching MAC part.
				return !portsIndex.isEmpty() && isAllCEUNI;
			}
		};
	}
}
