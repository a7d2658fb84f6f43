package com.ericsson.mlcraft.fa.ethernet.model;

import no.dravivio.client.gui.table.AxxMBTableModel;

/**
 * Sorts the "Weight" column numerically although some of its cells hold the text "N/A".
 */
public class SwitchQueuesTableModel extends AxxMBTableModel {

	private static final long serialVersionUID = 668158327575033616L;

	@Override
	public void setSortColumn(String col, boolean sortAscending) {
		if ("Weight".equals(col)){
			setSortWeightColumn( col, sortAscending);
		}else{
			super.setSortColumn(col, sortAscending);
		}
	}

	/**
	 * "N/A" cells become -1 for the sort and are put back afterwards, so they sort below every
	 * real weight. Any genuine -1 weight would also come back as "N/A".
	 */
	private void setSortWeightColumn(String col, boolean sortAscending) {
		
		Integer tempWeightVal = -1;
		int weigthColIdx = getColumnIndex("Weight");
		
		//Replace value on weight column with temp value to sort by integer
		replaceValueInColumn("N/A",tempWeightVal,weigthColIdx);

		//sort now that the column holds only integers
		super.setSortColumn(col, sortAscending);
		
		//Restore the original value on weight column
		replaceValueInColumn(tempWeightVal,"N/A",weigthColIdx);
		
	}

	/**
	 * Monitor-add is switched off around each write so the temporary swaps are not recorded as
	 * edits. The earlier state is restored after every write.
	 */
	private void replaceValueInColumn(Object oldValue,Object newValue,int cloumnIndex){
		boolean isMonitoringAdd = isMonitoringAdd();
		for (int i = 0; i < getRowCount(); i++) {
			Object v = getValueAt(i,cloumnIndex);
			if (v != null){
				// Matching uses equals, so the Integer -1 matches only Integer cells, not strings
				// or other number types.
				if(v.equals(oldValue)) {
					setMonitorAdd(false);
					setValueAt(newValue,i,cloumnIndex);
					setMonitorAdd(isMonitoringAdd );
				}
			}
		}
	}

}
