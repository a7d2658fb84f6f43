/*
 * Shows a warning label in the form for each sync source table row whose hold off warning flag is
 * set. When the context is a form model, it reads the table's rows and looks up the group that
 * holds the table in the form viewer. It then removes the plain JLabel components from that group
 * and adds one new label per flagged row. It returns null, so its only effect is on the Swing
 * components.
 */
package com.ericsson.mltn.im.fa.network_sync.rules;

import com.ericsson.client.appl.MLCraftFormViewer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.elements.Group;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule handles warning messages when the hold off time is too low for the
 * protected interface of an ML component.
 */
public class SyncHoldOffTimeWarningRule extends AbstractDefaultRule {

	/**
	 * Loaded once when the class loads and shared by every warning label.
	 */
	private static final Icon WARNING_ICON = ResourceService.getInstance().getImage("16x16/Warning.gif");
	/**
	 * The message is this prefix, then the interface's enum label, then the suffix.
	 */
	private static final String MESSGAE_PREFIX = "The hold off time for the protected interface, ";
	private static final String MESSAGE_SUFFIX = ", is lower than the configured sync hold off time.";

	public AttributeList evaluate(Object eventSource, AttributeList sourceSet, IContextProvider contextProvider,
			Object ruleInstanceObject) {
		// With any other context provider, nothing is changed.
		if (contextProvider instanceof AxxFormModel) {
			AxxFormModel axxFormModel = (AxxFormModel) contextProvider;

			Table syncSourceTable = (Table) axxFormModel.getNode("SyncSourceTable");
			AxxMBTableModel tableModel = (AxxMBTableModel) syncSourceTable.getValue();

			// Fetch the group reference where the table is placed:
			MLCraftFormViewer formViewer = (MLCraftFormViewer) ApplicationManager.getInstance()
					.getApplication(MLCraftFormViewer.class);
			Group syncSourceTableGroup = (Group) FormUtil.getComponent(formViewer.getFormContainer(),
					"NetworkSync.SyncSourceTableGroup");

			// Remove warning labels left from an earlier evaluation
			Component[] components = syncSourceTableGroup.getComponents();
			for (Component component : components) {
				try {
					// Exact class match, so only plain JLabel instances are removed and JLabel
					// subclasses stay in the group.
					if (component.getClass().equals(Class.forName("javax.swing.JLabel"))) {
						syncSourceTableGroup.remove(component);
					}					
				} catch (ClassNotFoundException classNotFoundException) {
					Logger.getLogger().equals(classNotFoundException);
					// Leaves the evaluation without adding any labels.
					return null;
				}
			}					
						
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(2, 8, 5, 5);
			gbc.anchor = java.awt.GridBagConstraints.SOUTHWEST;
			gbc.fill = java.awt.GridBagConstraints.WEST;
			gbc.gridheight = 1;
			
			Object rows[] = tableModel.getRows();
			
			for (int i = 0; i < rows.length; i++) {
				Map<?, ?> currentRow = (Map<?, ?>) rows[i];
				
				// Empty row maps are skipped.
				if (currentRow.size() > 0) {
					// Each non-empty row must hold a Boolean under this key, because unboxing a
					// missing value throws.
					boolean holdOffTimeWarning = (Boolean) currentRow.get("SyncNomHoldOffWarning");

					JLabel label = new JLabel(MESSGAE_PREFIX +
							((AxxEnum) currentRow.get("Interface")).getLabel() + MESSAGE_SUFFIX, WARNING_ICON, JLabel.LEADING);
					if (holdOffTimeWarning) {
						gbc.gridx = 0;
						// The label goes one grid row below the row index. For example, table row
						// 0 goes to grid row 1. Skipped rows leave gaps.
						gbc.gridy = i+1;
						syncSourceTableGroup.add(label, gbc);
					}
				}
			}
		}
		
		return null;
	}

	public String[] getSourceAttributeNames() {
		// Changes to this attribute trigger the rule.
		return new String[] { "SyncVariant" };
	}

	@Override
	public String getDestinationAttributeName() {
		return "SyncSourceTableGroup";
	}

}
