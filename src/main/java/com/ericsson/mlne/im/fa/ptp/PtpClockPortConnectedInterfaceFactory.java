/*
 * Builds the enum constraint PTP_CLOCK_PORT_CON_INTERFACE, keyed by port number, and always
 * includes 0 "Not Configured", which is also the default. Rows of the capability table are
 * filtered on two bits. For each kept row, the interface index drives two lookups: one joins
 * ifTable and ifXTable values into label text, and one reads a port number from the Ethernet ifX
 * usage table, which is requested again for every kept row.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ByteArray;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * Construct the constraints for all clock port's connected interface, The interface is Bridge port.
 * The constraint is enum.
 * 
 */
public class PtpClockPortConnectedInterfaceFactory extends
		ResourceConstraintFactory implements IMC {

	@Override
	public AxxValueConstraint createConstraint(ManagedResource resource,
			ConstraintRepository repository) {
		AxxEnumConstraint constraint = new AxxEnumConstraint();
		constraint.setConstraintId("PTP_CLOCK_PORT_CON_INTERFACE");
		constraint.addValue(0, "Not Configured", null);
		SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource())
				.getAdapter();
		SnmpTable interfaceInstanceTable = adapter.getTable(
				"xfPtpInterfaceEntry",
				new String[] { "xfPtpInterfaceCapabilities" }, -1, null);
		// Row i of the index table holds the interface index of row i of the capability table, so
		// both are read with the same i.
		SnmpTable bridgeIndexTable = interfaceInstanceTable.getIndexTable();
		for (int i = 0; i < interfaceInstanceTable.getRowCount(); i++) {
			ByteArray byteValue = (ByteArray) interfaceInstanceTable
					.getValueAt(i, 0);
			if (!this.isSupportTimestamping(byteValue)) {
				continue;
			}
			// interface index
			Integer interfaceInstance = Integer.valueOf(bridgeIndexTable
					.getValueAt(i, 0).toString());
			String mocMoi = getMocMoiByIndex(interfaceInstance);
			int portNumber = getPortNumberByIndex(interfaceInstance);
			String lable = generateConstraintLable(portNumber, mocMoi);
			// With automatic assignment the label is the looked-up text alone, which is empty when
			// the index is in neither interface table; such interfaces are left out.
			if (lable.length() != 0) {
				constraint.addValue(portNumber, lable, null);
			}
		}
		constraint.setDefaultValue(0);
		return constraint;
	}

	/**
	 * True only when bits 0 and 1, as numbered by BitsWrap, are both set in the capability bit
	 * string.
	 */
	private boolean isSupportTimestamping(ByteArray byteValue) {
		byte[] value = byteValue.byteValue();
		return (BitsWrap.getBitValue(value, 0) && BitsWrap.getBitValue(value,
				1));
	}

	private String generateConstraintLable(int portNumber, String mocMoi) {
		if (MLNEUtil.isAutoSwPortAssignmentSupported()) {
			return mocMoi;
		} else {
			// Example: port 3 with text A gives "Switch Port 3 - A".
			return "Switch Port " + portNumber + " - " + mocMoi;
		}
	}

	/**
	 * Linear search of the index column that returns the matching row's usage value as an int, or
	 * 0 when nothing matches.
	 */
	private int getPortNumberByIndex(Integer interfaceInstance) {
		SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource())
				.getAdapter();
		SnmpTable bridgeMappingTable = adapter.getTable("xfEthernetIfXEntry",
				new String[] { "xfEthernetIfUsage" }, -1, null);
		SnmpTable mappingIndexTable = bridgeMappingTable.getIndexTable();
		for (int i = 0; i < mappingIndexTable.getRowCount(); i++) {
			Integer index = Integer.parseInt(mappingIndexTable.getValueAt(i, 0)
					.toString());
			if (index.equals(interfaceInstance)) {
				return Integer.parseInt(bridgeMappingTable.getValueAt(i, 0)
						.toString());
			}
		}
		return 0;
	}

	/**
	 * Joins the ifTable and ifXTable values with a space, so A and B give "A B". The ifTable scan
	 * has no break, so its last match wins, while the ifXTable scan stops at the first match. An
	 * index found in neither table gives an empty string.
	 */
	private String getMocMoiByIndex(Integer interfaceIndex) {
		String mocMoi = "";
		Integer index = -1;
		IfTableAndIfxTableManager manager = IfTableAndIfxTableManager
				.getInstance();
		SnmpTable ifTable = manager.getIfTable();
		// get the index table
		SnmpTable ifTableIndex = ifTable.getIndexTable();
		// get ifx table
		SnmpTable ifxTable = manager.getIfXTable();
		// get index for ifx table
		SnmpTable ifxTableIndex = ifxTable.getIndexTable();
		for (int i = 0; i < ifTableIndex.getRowCount(); i++) {
			index = Integer.valueOf(ifTableIndex.getValueAt(i, 0).toString());
			if (interfaceIndex.equals(index)) {
				mocMoi = ifTable.getValueAt(i, 0).toString();
			}
		}

		for (int i = 0; i < ifxTableIndex.getRowCount(); i++) {
			index = Integer.valueOf(ifxTableIndex.getValueAt(i, 0).toString());
			if (interfaceIndex.equals(index)) {
				mocMoi = mocMoi + " " + ifxTable.getValueAt(i, 0).toString();
				break;
			}
		}
		return mocMoi;
	}
}
