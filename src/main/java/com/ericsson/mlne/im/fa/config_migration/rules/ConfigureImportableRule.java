/*
 * Enables the Import attribute only when at least one row of the form's ImportableModuleTable has
 * Selected set to true, and disables it otherwise. The table comes from the form model of the
 * running MLCraftFormViewer application, and the rule is driven by the ImportList source
 * attribute. It always returns null.
 */
package com.ericsson.mlne.im.fa.config_migration.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ConfigureImportableRule extends EnhancedAbstractDefaultRule {

    @Override
    public String getDestinationAttributeName() {
        return "Import";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "ImportList" };
    }

    @SuppressWarnings({ "rawtypes" })
    public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributes, IContextProvider provider,
            Object userData) {

        MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
                MLCraftFormViewer.class);

        AxxFormModel formModel = view.getModel();

        // Disable import button if there is no importable module in the module list.
        Table node = (Table) formModel.getNode("ImportableModuleTable");
        // The Table node's value is cast to AxxMBTableModel, whose rows are maps keyed by column
        // name.
        AxxMBTableModel table = (AxxMBTableModel) node.getValue();

        boolean enable = false;
        Map[] maps = table.getRows();
        for (Map<?,?> m : maps) {
            Object selected = m.get("Selected");
            // A row with no Selected entry counts as unselected; otherwise its text must parse as
            // "true", ignoring case. The loop stops at the first match.
            if(selected != null && Boolean.parseBoolean(selected.toString())) {
                enable = true;
                break;
            }
        }

        if (!enable)
            disableAttributes(sourceContext, getDestinationAttributeName());
        else
            enableAttributes(sourceContext, getDestinationAttributeName());

        return null;

    }

}
