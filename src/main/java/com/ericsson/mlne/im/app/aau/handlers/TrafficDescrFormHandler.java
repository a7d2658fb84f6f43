/*
 * Converts traffic-descriptor rates between kbit and cells in a form table. installHandler finds
 * the TrafficDescrParamTable component and attaches a listener to the combo cell editor registered
 * for AxxEnum values. When kbit or cells is chosen, the listener reads the selected row's values
 * by column name and converts the peak rate. Depending on the row's ServiceCategory, it also
 * converts SCR and MBS or MDCR. It gives each converted value the constraint id for the new unit
 * and writes them all back with one setValues call. uninstallHandler detaches the listener again.
 */
package com.ericsson.mlne.im.app.aau.handlers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxComboTableCell;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.RendererEditorUtil;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEnum;

public class TrafficDescrFormHandler implements IFormHandler {
	private final static String ENV_UNITTYPE_KBIT ="kbit";
	private final static String ENV_UNITTYPE_CELLS ="cells";
	
	/**
	 * Constraint ids put on the converted values: the first and third are used for kbit, the
	 * second and fourth for cells.
	 */
	private final static String COMMON_CONSTRAINT_DOUBLE_0_910533066 ="DOUBLE_0_910533066";
	private final static String COMMON_CONSTRAINT_DOUBLE_1_2147483646 ="DOUBLE_1_2147483646";
	private final static String COMMON_CONSTRAINT_DOUBLE_0_869 ="DOUBLE_0_869";
	private final static String COMMON_CONSTRAINT_DOUBLE_0_2048 ="DOUBLE_0_2048";
	private AxxFormModel model;
	private AxxTable trafficDescrParamAxxTable;
	private ActionListener unitTypeListener;
	private AxxComboTableCell unitTypeEditor;
	
	@Override
	public void installHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		model=form.getModel();
		// Set the UI for Traffic descriptor 
		AxxFormNode trafficDescrParamTableNode = model.getNode("TrafficDescrParamTable");
		Table trafficDescrParamTable = (Table) form.getComponent(trafficDescrParamTableNode);
		trafficDescrParamAxxTable = trafficDescrParamTable.getTable();

		Map<?,?> editors = RendererEditorUtil.getEditors(TableCellEditor.class);
		// The editor is looked up by the AxxEnum class name, so the listener hears selections from
		// any enum combo using it; the string test below filters for the unit choices.
		unitTypeEditor = (AxxComboTableCell) editors.get(AxxEnum.class.getName());
		unitTypeListener = new ActionListener()
		{				
			public void actionPerformed(ActionEvent e)
			{
				Map<String, Object> values = new HashMap<String, Object>();

				JComboBox unitTypeComponent = (JComboBox) e.getSource();
				String unitTypeStringValue = unitTypeComponent.getSelectedItem().toString();
				// Target codes: 2 means convert to kbit, 1 means convert to cells, matching the
				// type argument of changeUnitValue.
				int unitType = 0;
				int serviceCategory;

				if (unitTypeStringValue.equals(ENV_UNITTYPE_KBIT))
				{
					unitType = 2;
				}

				else if (unitTypeStringValue.equals(ENV_UNITTYPE_CELLS))
				{
					unitType = 1;
				}

				else
				{
					// Any other combo item leaves the table untouched.
					return;
				}
				// The selected row's rates are in cells while its peak rate carries the cells range,
				// else in kbit (its unit cell may already hold the new choice); choosing the unit
				// they are in converts nothing.
				String preUnitType = COMMON_CONSTRAINT_DOUBLE_1_2147483646.equals(((AxxDouble) getValue("TrafficDescrParam1")).getConstraintId())
						? ENV_UNITTYPE_CELLS : ENV_UNITTYPE_KBIT;
				// Selecting the unit the values are already in would otherwise convert them twice.
				if(unitTypeStringValue.equals(preUnitType)){
					return;
				}
				String commonTraffDescConstraint=(unitType==2)?COMMON_CONSTRAINT_DOUBLE_0_910533066:COMMON_CONSTRAINT_DOUBLE_1_2147483646;
				String mbsConstraint=(unitType==2)?COMMON_CONSTRAINT_DOUBLE_0_869:COMMON_CONSTRAINT_DOUBLE_0_2048;
				assembleNewValue("TrafficDescrParam1", commonTraffDescConstraint, unitType, values);
				
				AxxEnum serviceCategory1 = (AxxEnum) getValue("ServiceCategory");
				serviceCategory = serviceCategory1.value();
				
				// Categories 2 to 5 also convert SCR and MBS, and 7 converts MDCR; any other
				// category converts only the peak rate.
				switch (serviceCategory)
				{
					case 2:
					case 3:
					case 4:
					case 5:
						assembleNewValue("SCR", commonTraffDescConstraint, unitType, values);
						assembleNewValue("MBS", mbsConstraint, unitType, values);	
						break;

					case 7:
						assembleNewValue("MDCR", commonTraffDescConstraint, unitType, values);
						break;
				}
					
				if (values.size() != 0)
				{				
					// All converted columns of the selected row are written in a single call.
					trafficDescrParamAxxTable.setValues(values);					 
				}
			}
		};
		unitTypeEditor.addActionListener(unitTypeListener);			
			
	}
	
	/**
	 * Reads the selected row's column as an AxxDouble, converts its number with changeUnitValue
	 * and stores the result under the column name. The kbit range id is swapped for the cells id
	 * and kbit id joined into one string.
	 */
	private void assembleNewValue(String attributeName,String attributeConstraint,int unitType,Map<String,Object> values){
		AxxDouble oldValue = (AxxDouble)getValue(attributeName);
		AxxDouble newValue =new AxxDouble(changeUnitValue(oldValue.doubleValue(),unitType),attributeConstraint);
		if((null!=newValue)&&COMMON_CONSTRAINT_DOUBLE_0_910533066.equals(newValue.getConstraintId())){
			// use the combined constraint id for the kbit range
			newValue =new AxxDouble(newValue.value(),COMMON_CONSTRAINT_DOUBLE_1_2147483646+COMMON_CONSTRAINT_DOUBLE_0_910533066);		
		}
		values.put(attributeName,newValue);
	}
	
	private Object getValue(String columnName)
	{
		// Always uses the currently selected row, so the listener acts on the row whose unit cell
		// is being edited.
		int row = trafficDescrParamAxxTable.getSelectedRow();
		int column = getColumnIndex(columnName);
		return trafficDescrParamAxxTable.getValueAt(row, column);
	}

	//get column index by column name
	private int getColumnIndex(String columnName)
	{
		// Stays -1 when no column has the given name; that value goes straight to getValueAt.
		int columnIndex = -1;

		for (int i=0; i<trafficDescrParamAxxTable.getColumnCount(); i++)
		{
			if (columnName.equals(trafficDescrParamAxxTable.getColumnName(i)))
			{
				columnIndex = i;
				break;
			}
		}

		return columnIndex;
	}

	/**
	 * Type 1 turns kbit into whole cells as value*1000/424, and the +0.49 before rounding nearly
	 * always rounds up: 64 gives 150.94+0.49=151.43, so 151. Otherwise it turns cells into kbit
	 * with one decimal, and the -0.49 rounds down: 151 gives 640.24-0.49=639.75, so 640, so 64.0.
	 */
	private Double changeUnitValue(double value, int type)
	{
		if (type == 1)
		{
			return new Double(Math.round(value*1000/424 + 0.49));			
		}
		else
		{
			return Math.round(value*424/1000*10 - 0.49)/10.0;
		}
	}
	@Override
	public void uninstallHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		// Needs a prior installHandler call; otherwise unitTypeEditor is null.
		unitTypeEditor.removeActionListener(unitTypeListener);
		
	}


}
