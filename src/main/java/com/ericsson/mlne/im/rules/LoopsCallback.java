/*
 * Warns before a form save that would turn on a loop. validate finds the loops table model among
 * the saved attribute lists and walks its edited rows. On the first row with LineLoop, LocalLoop
 * or ConnectionLoop set, it shows an OK/Cancel warning, and the answer decides whether the save
 * proceeds. With no table, no edited rows or no loop set, it returns true.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.Util;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.MoAttributeList;

public class LoopsCallback extends FormSaveCallback implements IMC{

	private final String LOOPS_WARNING_TITLE = "Loops - Warning";
	private final String LOOPS_WARNING_MSG = "Activating loop(s) will disturb the traffic. Do you want to continue?";
	private final String ATTR_LOOPS_TABLE = Util.classNameToAttribute("com.ericsson.mlne.im.common.interfaces.LoopsTable");
	private final String ATTR_E1_LOOPS_TABLE = Util.classNameToAttribute("com.ericsson.mlne.im.E1LoopsTable"); 
	
	public AxxMBTableModel getLoopsTable(MoAttributeList[] attrls) {

		// Lists are searched in order and the first holding either table attribute wins; within
		// one list the common LoopsTable is checked before the E1 one.
		for (MoAttributeList attrList : attrls) {
			if(attrList.getAttribute(ATTR_LOOPS_TABLE) != null)
				return (AxxMBTableModel) attrList.getAttribute(ATTR_LOOPS_TABLE).getValue();
			if(attrList.getAttribute(ATTR_E1_LOOPS_TABLE) != null)
				return (AxxMBTableModel) attrList.getAttribute(ATTR_E1_LOOPS_TABLE).getValue();
		}
		return null;
	}
	
	@Override
	public boolean validate(ApplicationContext context, MoAttributeList[] attrls) {

		boolean ret = true;

		AxxMBTableModel loopsTable = getLoopsTable(attrls);
		if (loopsTable != null) {
			Object[] modifiedRows = loopsTable.getEditedRows().entrySet().toArray();
			// A present table with no edited rows needs no warning.
			if(modifiedRows.length == 0){
				return true;
			}
			for (int i=0; i<modifiedRows.length; i++) {
				@SuppressWarnings("unchecked")
				Map<Object, Object> m = (Map<Object, Object>) ((Map.Entry<Object, Object>)modifiedRows[i]).getKey();
				if ((Boolean)m.get("LineLoop") || (Boolean)m.get("LocalLoop") || (Boolean)m.get("ConnectionLoop")) {
					int res = context.showWarningDialog(LOOPS_WARNING_MSG, LOOPS_WARNING_TITLE, ApplicationContext.TYPE_OK_CANCEL);
					// A result of 0 lets the save go ahead; any other result blocks it, and no
					// later rows are looked at either way.
					if (res == 0) {
						ret = true;
					} else {
						ret = false;
					}
					return ret;
				}	
			}
		}

		return ret;
	}

}
