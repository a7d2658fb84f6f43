/*
 * Adapts the IGMP/MLD snooping form to whether automatic switch-port assignment is supported, and
 * tracks which multicast group row is selected. When it is supported, installHandler retitles the
 * member and router group boxes, hides the "Port" column of both port tables and relabels the
 * "EgressPorts" column as "Members" whenever that column is added. When it is not, the "Interface"
 * column is hidden instead. In both cases a selection listener on the group table builds a key
 * from the chosen row and stores it in the desktop-wide application context. uninstallHandler
 * restores the "Egress Ports" label and clears temporary tooltips.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Group;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.forms.ui.AxxFormGroupBorder;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ui.UIAttributeInfo;
import no.dravivio.mgt.ui.UIAttributeInfoSet;

import org.apache.commons.lang.StringUtils;

/*
 * This class will change the column headers in the MuticastGroupTable when AutoSwPortAssign is
 * supported.
 */
public class MulticastGroupTableHandler
implements IFormHandler, IMC {

	private AxxFormContainer form = null;
	private AxxFormModel formModel = null;
	private AxxTable mltcstGroupTable = null;
	/**
	 * Taken from the desktop singleton when the handler is created, so the selected-group key is
	 * written here and not into the context passed to installHandler.
	 */
	private ApplicationContext globalAc = Desktop.getInstance().getApplicationContext();
	
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		this.form = form;
		formModel = form.getModel();
		boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
		AxxFormNode multicastGroupPortTableNode = formModel.getNode("IGMP_MLD_Snooping.MulticastGroupPortTable");
		AxxFormNode multicastRouterPortTableNode = formModel.getNode("IGMP_MLD_Snooping.MulticastRouterPortTable");
		AxxFormNode multicastGroupTableNode = formModel.getNode("IGMP_MLD_Snooping.MulticastGroupTable");
		Table multicastGroupTable = (Table) form.getComponent(multicastGroupTableNode);
		// Kept in a field because both listeners and getConplexKey read it after installHandler
		// returns.
		mltcstGroupTable = multicastGroupTable.getTable();
		//	If AutoSwPortAssign is supported then we change the column headers in the MulticastMembersTable and MulticastRoutersTable
		if(isAutoSwPortAssignmentSupported){
			AxxFormNode multicastGroupPortNode = formModel.getNode("MulticastGroupPort");
			AxxFormNode multicastRouterPortNode = formModel.getNode("MulticastRouterPort");
			setTitleOnGroupBorder(multicastGroupPortNode,"Members");
			setTitleOnGroupBorder(multicastRouterPortNode,"Router Interfaces");
			// Each port table hides the column that does not apply: "Port" in this branch,
			// "Interface" in the else branch.
			addExcludeColumns(multicastGroupPortTableNode, new String[] {"Port"});
			addExcludeColumns(multicastRouterPortTableNode, new String[] {"Port"});
			//	Add ColumnListener to the MulticastGroupTable in order to change the text in the title of the "Egress Ports" column
			multicastGroupTable.getTable().getColumnModel().addColumnModelListener(
					new TableColumnModelListener() {
						@Override
						public void columnAdded(TableColumnModelEvent e) {
							// Runs for each added column; e.getToIndex() gives the new column's
							// position, and only the "EgressPorts" identifier is acted on.
							AxxTableColumnModel columnModel = (AxxTableColumnModel)e.getSource();
							TableColumn column = columnModel.getColumn(e.getToIndex());
							String columnId = column.getIdentifier().toString();
							if (columnId.equals("EgressPorts")) {
								// The label is changed in two places: on the table's own property
								// constraint, and in the UI attribute metadata for the
								// MulticastGroupTable class on this resource, which
								// uninstallHandler later resets.
								PropertyConstraint pc = mltcstGroupTable.getConstraints().get("EgressPorts");
								pc.setUserLabel("Members");
								MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.MulticastGroupTable", null, formModel.getMOID().getResourceId());
								UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
								UIAttributeInfo attrInfo = uiInfo.get("EgressPorts");
								attrInfo.setUserLabel("Members");
							}
						}
						@Override
						public void columnRemoved(TableColumnModelEvent e) {}
						@Override
						public void columnMoved(TableColumnModelEvent e) {}
						@Override
						public void columnMarginChanged(ChangeEvent e) {}
						@Override
						public void columnSelectionChanged(ListSelectionEvent e) {}
					});
		}else{
			addExcludeColumns(multicastGroupPortTableNode, new String[] {"Interface"});
			addExcludeColumns(multicastRouterPortTableNode, new String[] {"Interface"});
		}
		mltcstGroupTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Events fired while the selection is still adjusting are skipped, so the
                        // key is published once the selection settles.
                        if (e.getValueIsAdjusting()) {
                            return;
                        }
                        // Events that arrive off the Swing event thread are ignored.
                        if (SwingUtilities.isEventDispatchThread()) {
                    		// getSelectedRow returns -1 when the selection is cleared, and such
                    		// an event is skipped.
                    		int selectedRow = mltcstGroupTable.getSelectedRow();
                    		if (selectedRow < 0) {
                    			return;
                    		}
                            globalAc.add("IGMP_SELECTED_MLTI_GRP_ID", getConplexKey(selectedRow));
                        }
                    }
                }
            );
	}
	
	/**
	 * Joins the Protocol, VlanId and VlanInnerTag cells of the row with underscores; for example
	 * cells "IGMP", 100 and 0 give "IGMP_100_0". Each cell is turned into text with toString, so
	 * all three columns must exist and hold non-null values.
	 */
	private String getConplexKey(int selectedRow) {
		StringBuffer result = new StringBuffer();
		result.append(mltcstGroupTable.getModel().getValueAt(selectedRow, 
				getColumnIndex(mltcstGroupTable, "Protocol")).toString() + "_");
		result.append(mltcstGroupTable.getModel().getValueAt(selectedRow, 
				getColumnIndex(mltcstGroupTable, "VlanId")).toString() + 
				"_");
		result.append(mltcstGroupTable.getModel().getValueAt(selectedRow, 
				getColumnIndex(mltcstGroupTable, "VlanInnerTag")).toString());
		return result.toString();
	}
	
	/**
	 * Scans every model column by display name and keeps the last match; it returns -1 when no
	 * column has that name.
	 */
	private int getColumnIndex(AxxTable mltcstGroupTable, String columnName) {
		int index = -1;
		TableModel model = mltcstGroupTable.getModel();
		int columCount = model.getColumnCount();
		for (int i = 0; i < columCount; i++) {
			if (model.getColumnName(i).equals(columnName)) {
				index = i;
			}	
		}
		return index;
	}
	
	@Override
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
		// Only the label changed in installHandler is restored; the two arrays pair each attribute
		// with its default header text by index.
		if(EthernetUtil.isAutoSwPortAssignmentSupported()){
			String[] attribs = {"EgressPorts"};
			String[] oldColumnNames = {"Egress Ports"};
			MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.MulticastGroupTable", null, formModel.getMOID().getResourceId());
			UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);	
				for(int i=0; i< oldColumnNames.length; i++) {
					UIAttributeInfo attrInfo = uiInfo.get(attribs[i]);
					attrInfo.setUserLabel(oldColumnNames[i]);
				}
				TableManager.getInstance().clearTempTooltips();
		}
	}

	/**
	 * Appends to the comma-separated "exclude" property of a table node: an existing "A,B" plus
	 * {"Port"} becomes "A,B,Port", while an empty value becomes just "Port". The property must
	 * already be a non-null String, since isEmpty is called on it.
	 */
	private void addExcludeColumns(AxxFormNode tableNode, String[] excludeColumnsToAdd) {
		String excludeColumns = (String) tableNode.getProperty("exclude");
		if (!excludeColumns.isEmpty()) {
			excludeColumns = excludeColumns.concat(",");
		}
		excludeColumns = excludeColumns + StringUtils.join(excludeColumnsToAdd, ",");
		tableNode.setProperty("exclude", excludeColumns);
	}

	/**
	 * Sets the title through whichever of the two border types the group uses; a group with any
	 * other border keeps its title.
	 */
	private void setTitleOnGroupBorder(AxxFormNode groupNode,String title) {
		Group group = (Group) form.getComponent(groupNode);
		if (group.getBorder() instanceof TitledBorder) {
			TitledBorder tb = (TitledBorder) group.getBorder();
		    tb.setTitle(title);
		} else if (group.getBorder() instanceof AxxFormGroupBorder) {
			AxxFormGroupBorder groupBorder = (AxxFormGroupBorder) group.getBorder();
			groupBorder.getLabel().setText(title);
		}
	}
}
