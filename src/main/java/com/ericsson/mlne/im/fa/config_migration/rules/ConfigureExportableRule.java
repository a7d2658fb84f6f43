/*
 * Decides whether the form's Export attribute can be used. It reads the rows of the
 * ExportableModuleTable node from the form model of the running MLCraftFormViewer application.
 * Export is enabled when at least one row is marked Selected and disabled otherwise. The rule is
 * driven by the ExportList source attribute, and a subclass can apply the same check to another
 * attribute by overriding getDestinationAttributeName.
 */
package com.ericsson.mlne.im.fa.config_migration.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ConfigureExportableRule extends EnhancedAbstractDefaultRule {

    @Override
    public String getDestinationAttributeName() {
        return "Export";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "ExportList" };
    }

    public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributes, IContextProvider provider,
            Object userData) {

        MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
                MLCraftFormViewer.class);

        AxxFormModel formModel = view.getModel();

        // The node's value is cast to AxxMBTableModel, and each of its rows is read as a map keyed
        // by column name.
        AxxFormNode node = formModel.getNode("ExportableModuleTable");
        Object value = node.getValue();
        AxxMBTableModel table = (AxxMBTableModel) value;

        boolean enable = false;

        /*
         * Loop through table to see if any module is selected for export:
         */
        for (Object m : table.getRows()) {

            Map<?, ?> map = (Map<?, ?>) m;

            // Boolean.parseBoolean is true only for the text "true" in any letter case, so a
            // Selected value of "yes" or "1" counts as unselected. The first true row ends the
            // scan.
            if (Boolean.parseBoolean(map.get("Selected").toString())) {

                enable = true;

                break;

            }

        }

        /*
         * Disable button when no module is selected and enable button when at least one module is selected:
         */
        if (!enable) {

            disableAttributes(sourceContext, getDestinationAttributeName());

        }

        else {

            enableAttributes(sourceContext, getDestinationAttributeName());

        }

        // The result is always null; the rule's only effect is the enable or disable call above.
        return null;

    }

}
