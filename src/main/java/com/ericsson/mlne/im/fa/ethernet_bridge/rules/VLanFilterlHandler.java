/*
 * Prepares the VLAN filter form when it is installed and undoes its label change when it is
 * uninstalled. installHandler locates the managed resource for the form's MOID and follows its
 * BridgeTpScalar reference. If capability bit 0 is set, it shows TpFdbTableNumberOfUpdates in the
 * startNumberText node and, for users with write access, writes 1 to TpFdbTableUpdate. When
 * automatic switch port assignment is supported, it watches DynamicUnicastForwardingTable for
 * added columns to relabel SourcePort. uninstallHandler restores the "Source Port" label using the
 * formModel field saved during install.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.UserRoleUtil;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ui.UIAttributeInfo;
import no.dravivio.mgt.ui.UIAttributeInfoSet;

/**
 * 
 * VLanFilterlHandler class handles the VLAN filter form: it shows the forwarding table start number,
 * requests a forwarding table update when permitted, and relabels the SourcePort column of
 * DynamicUnicastForwardingTable as "Source Interface".
 *
 */


public class VLanFilterlHandler implements IFormHandler, IMC
{

	private MOID vlanConfigAndStatusMoid = null;
	private ManagedResource resource = null;
	/**
	 * Set only in installHandler's auto port assignment branch and read by uninstallHandler, so
	 * install must run first under the same support result.
	 */
	private AxxFormModel formModel = null;

	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form)
	{
		vlanConfigAndStatusMoid = form.getModel().getMOID();
		MBeanContainer mc = (MBeanContainer)MgtUtil.getInstance().getServiceLocator().lookup("MBeanContainer",
				false);
		resource = mc.getMResource(vlanConfigAndStatusMoid.getResourceId());
		// BridgeTpScalar holds the MOID of the scalar object that carries the capability bits and
		// the update counters.
		MOID tpScalarMoid = (MOID)resource.getAttribute(vlanConfigAndStatusMoid, "BridgeTpScalar");

		Object bits = resource.getAttribute(tpScalarMoid, "BridgeCapabilityBits");

		// Both the update count and the update request depend on bit 0 of BridgeCapabilityBits; a
		// value that is not a ByteArray skips them.
		if (bits instanceof ByteArray && BitsWrap.getBitValue(((ByteArray)bits).byteValue(), 0))
		{
			Object numberOfUpdates = resource.getAttribute(tpScalarMoid, "TpFdbTableNumberOfUpdates");
			// Only a Long count is shown; any other value leaves the startNumberText text
			// unchanged.
			if (numberOfUpdates instanceof Long)
			{
				String startNumber = numberOfUpdates.toString();

				MLCraftFormViewer viewer = (MLCraftFormViewer)appContext.getDesktopWindow();
				// Local model of the desktop viewer, separate from the formModel field.
				AxxFormModel formModel = viewer.getModel();
				formModel.getNode("startNumberText").setProperty("text", startNumber);
			}

			boolean hasWritePermission = UserRoleUtil.hasWriteAccess(tpScalarMoid.getResourceId(),
					"AllReadOnly");

			// The update request is written only with write access, so read-only users still see
			// the count but trigger no update.
			if (hasWritePermission)
			{
				resource.setAttribute(tpScalarMoid, "TpFdbTableUpdate", 1);
			}
		}

		if (EthernetUtil.isAutoSwPortAssignmentSupported())
		{
			formModel = form.getModel();
			AxxFormNode shownTableNode = null;
			shownTableNode = formModel.getNode("DynamicUnicastForwardingTable");
			Table showTable = (Table)form.getComponent(shownTableNode);
			// Final so the anonymous listener can reach it after installHandler returns.
			final AxxTable axxShowTable = showTable.getTable();
			showTable.getTable().getColumnModel()
					.addColumnModelListener(new TableColumnModelListener()
					{

						// Only columnAdded reacts; the other listener methods do nothing.
						@Override
						public void columnSelectionChanged(ListSelectionEvent e)
						{
						}

						@Override
						public void columnRemoved(TableColumnModelEvent e)
						{

						}

						@Override
						public void columnMoved(TableColumnModelEvent e)
						{

						}

						@Override
						public void columnMarginChanged(ChangeEvent e)
						{
						}

						@Override
						public void columnAdded(TableColumnModelEvent e)
						{
							AxxTableColumnModel columnModel = (AxxTableColumnModel)e.getSource();

							// getToIndex gives the position of the column just added, so each
							// added column is checked once by its identifier.
							TableColumn column = columnModel.getColumn(e.getToIndex());
							String columnId = column.getIdentifier().toString();
							if (columnId.equals("SourcePort"))
							{
								PropertyConstraint pc = axxShowTable.getConstraints()
										.get("SourcePort");
								// The new label is set in two places: on this table's column
								// constraint for display, and on the UIAttributeInfo set for the
								// table's MOID.
								pc.setUserLabel("Source Interface");
								MOID tableMOID = new MOID(
										"com.ericsson.mlne.im.fa.ethernet_bridge.DynamicUnicastForwardingTable", null,
										formModel.getMOID().getResourceId());
								UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
								UIAttributeInfo attrInfo = uiInfo.get("SourcePort");
								attrInfo.setUserLabel("Source Interface");
							}
						}
					});
		}
	}

	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer formContainer)
	{
		if (EthernetUtil.isAutoSwPortAssignmentSupported())
		{
			String[] attribs = { "SourcePort" };
			String[] oldColumnNames = { "Source Port" };
			MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.DynamicUnicastForwardingTable", null,
					formModel.getMOID().getResourceId());
			UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
			// attribs and oldColumnNames are index-aligned: entry i restores the label of
			// attribute attribs[i].
			for (int i = 0; i < oldColumnNames.length; ++i)
			{
				UIAttributeInfo attrInfo = uiInfo.get(attribs[i]);
				attrInfo.setUserLabel(oldColumnNames[i]);
			}

			TableManager.getInstance().clearTempTooltips();
		}
	}
}
