/*
 * Rebuilds warning labels under the sync source table. Each run first removes every plain JLabel
 * from the group that holds the table. It then adds one label with a warning icon for each
 * non-empty row whose SyncNomHoldOffWarning flag is true. Each label names the row's interface and
 * is placed at grid column 0, at the table row index plus one. The rule acts only when the context
 * provider is an AxxFormModel, and it reaches the table both through the form model node and
 * through the active form viewer.
 */
package com.ericsson.mltn.im.fa.network_sync.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.UIUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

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

public class SyncHoldOffTimeWarningRule extends AbstractDefaultRule {

    //icon shown on the warning labels
    private static final Icon WARNING_ICON = ResourceService.getInstance().getImage("16x16/Warning.gif");
    private static final String MESSGAE_PREFIX = "The hold off time for the protected interface, ";
    private static final String MESSAGE_SUFFIX = ", is lower than the configured sync hold off time.";

    @Override
    public AttributeList evaluate(Object sourceContext,
            AttributeList list, IContextProvider callback, Object userData) {

        // With any other kind of provider, the rule does nothing.
        if (callback instanceof AxxFormModel) {

            AxxFormModel formmodel = (AxxFormModel) callback;
            Table syncSourceTableNode = (Table) formmodel.getNode("SyncSourceTable");
            AxxMBTableModel syncSourceTable = (AxxMBTableModel) syncSourceTableNode.getValue();
            MLCraftFormViewer view = UIUtils.getActiveFormViewer("SyncSourceTable");

            //this is the group containing the table
            Group syncSourceTableGroup = (Group) FormUtil.getComponent(view.getFormContainer(), "NetworkSync.SyncSourceTableGroup");

            // remove previous warning labels if any
            Component[] components = syncSourceTableGroup.getComponents();
            for (Component component: components)
                try {
                    // Compares the exact class, so JLabel subclasses in the group are kept and
                    // only plain JLabels, such as those added by an earlier run, are removed.
                    if(component.getClass().equals(Class.forName("javax.swing.JLabel")))
                        syncSourceTableGroup.remove(component);
                } catch (ClassNotFoundException e) {
                    Logger.getLogger().equals(e);
                    // If JLabel cannot be loaded, evaluation stops before any new label is added.
                    return null;
                }

            // One constraints object is shared by every label added below; only gridx and gridy
            // are set per label, so table row 2 lands at gridy 3.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.insets = new Insets(2, 8, 5, 5);
            gbc.anchor = GridBagConstraints.SOUTHWEST;
            gbc.fill = GridBagConstraints.WEST;
            gbc.gridheight = 1;

            Object[] rows = syncSourceTable.getRows();
            // add new warning labels
            for (int i = 0; i < rows.length; i++) {
                Map<?,?> currentRow = (Map<?,?>) rows[i];
                if (currentRow.size() > 0) {
                    // The cast unboxes the flag, so each non-empty row needs a Boolean
                    // SyncNomHoldOffWarning value.
                    boolean holdOffTimeWarning = (Boolean) currentRow.get("SyncNomHoldOffWarning");
                    // The label is built for every non-empty row but added only when the flag is
                    // set.
                    JLabel label = new JLabel(
                            MESSGAE_PREFIX + ((AxxEnum)currentRow.get("Interface")).getLabel() + MESSAGE_SUFFIX
                            , WARNING_ICON, SwingConstants.LEADING);
                    if (holdOffTimeWarning) {
                        gbc.gridx = 0;
                        // row in table +1 to place under the header of the table
                        gbc.gridy = i + 1;
                        syncSourceTableGroup.add(label, gbc);
                    }
                }
            }
        }

        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        // Declares SyncVariant as the attribute this rule reacts to.
        return new String[] { "SyncVariant" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "SyncSourceTableGroup";
    }

}
