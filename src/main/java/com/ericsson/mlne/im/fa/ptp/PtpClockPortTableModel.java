package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.AxxIterator;

/**
 * PTP clock port table model
 * 
 */
public class PtpClockPortTableModel extends AxxMBTableModel implements IMC {

	private static final long serialVersionUID = 7832855141649109465L;

	/**
	 * This list is static but filled in each constructor, so every new model appends the same
	 * names again. The contains checks still work, but the list grows each time.
	 */
	private static final List<String> createEssentialColumn = new ArrayList<String>();
	
	/**
	 * Constructor
	 * Fills up the createEssentialColumn object which will be used
	 * later in the fireCreateRows method
	 */
	public PtpClockPortTableModel() {
		createEssentialColumn.add("ClockPortName");
		createEssentialColumn.add("ClockPortEncapsulationType");
		createEssentialColumn.add("ClockPortTransportVlanPriority");
		createEssentialColumn.add("ClockPortEnabled");
		createEssentialColumn.add("ClockPortDot1dBasePort");
		createEssentialColumn.add("ClockPortDot1qVlanIndex");
	}

	/**
	 * Method responsible for returning the constructed model based on table
	 * data. Columns not needed for creating a row are removed from the first row.
	 * 
	 * @param addedRows
	 *            A array list containing map with key-value pairs to fill into
	 *            the table view.
	 * @return A AxxIterator for iterating through the table data row by row.
	 * @throws Exception
	 *             Checked exception indicating problem retrieving the result.
	 */
	@Override
	protected AxxIterator fireCreateRows(final ArrayList addedRows) throws Exception {
		// The VLAN-tagging column is kept on create only when G.8275.1 is supported. Because the
		// list is shared, this choice affects every instance.
		if (EthernetUtil.getPTPSupportedType().contains(EthernetUtil.PTPSupportedType.G82751_SUPPORT)) {
			if (!createEssentialColumn.contains("ClockPortDot1qVlanTagging")) {
				createEssentialColumn.add("ClockPortDot1qVlanTagging");
			}
		} else {
			createEssentialColumn.remove("ClockPortDot1qVlanTagging");
		}

		// Only the first added row is filtered. Columns not in the list are removed from its map
		// in place before the super call.
		final Map addedOneRow = (Map)addedRows.get(0);
	   	Iterator iter = addedOneRow.keySet().iterator();
	   	while(iter.hasNext()){
	   		String colName = (String)iter.next();
	   		if(!createEssentialColumn.contains(colName)){
	   			iter.remove();
	   		}
	   	}
		return super.fireCreateRows(addedRows);
	}
}
