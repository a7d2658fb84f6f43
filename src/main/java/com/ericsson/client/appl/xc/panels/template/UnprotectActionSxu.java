/*
 * Unprotects the selected cross-connect rows in the table model without committing them. Each
 * editable ProtectedTp is set to 1, and editable, non-empty AProt and BProt values are replaced by
 * empty ones. The rows are then reselected, and the Commit action is enabled only while the panel
 * reports edits.
 */
package com.ericsson.client.appl.xc.panels.template;

import com.ericsson.mlne.im.app.sxu.xc.TPointInfo;

import java.util.Map;

import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.appl.xc.IXcPanel;
import no.dravivio.client.appl.xc.XcTableModel;
import no.dravivio.client.appl.xc.cmd.UnprotectAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;

public class UnprotectActionSxu extends UnprotectAction {
    private static final long serialVersionUID = 3398783569785804157L;

    

    @Override
    public AxxResult execute(AxxParam params) {
        AbstractXcPanel panel=(AbstractXcPanel)appContext.get(IXcPanel.class);
        int[] rows = panel.getTable().getSelectedRows();
        XcTableModel model=(XcTableModel)panel.getTable().getModel();
        Map constraints = panel.getTable().getConstraints();
        if (rows != null)
        {
            for (int i = 0; i < rows.length; i++)
            {
                Map row = model.getRow(rows[i]);
                Object value;
                
                // 1 is the value the WAN table model treats as unprotected. The row's own enum
                // object is changed in place and then written back; rows already at 1 are left
                // untouched.
                if ((value = row.get("ProtectedTp")) != null && ((PropertyConstraint) constraints.get("ProtectedTp")).isEditable())
                {
                    AxxEnum enumValue = (AxxEnum)value;
                    if ( enumValue.value()!=1 )
                    {
                        enumValue.setValue( 1 );
                        model.setValueAt(enumValue,"ProtectedTp", rows[i]);
                    }
                }
                if ((value = row.get("AProt")) != null && ((PropertyConstraint) constraints.get("AProt")).isEditable() && !((TPointInfo)value).isEmpty())
                {
                    try
                    {
                        // A fresh instance of the value's own class, built by its no-argument
                        // constructor, serves as the empty value. If that fails, the cell keeps
                        // its old value and an error is logged.
                        value = value.getClass().newInstance();
                        model.setValueAt(value,"AProt", rows[i]);
                    }
                    catch (Throwable t)
                    {
                        Logger.getLogger().error("Unable to clear AProt value",t);
                    }
                }
                if ((value = row.get("BProt")) != null && ((PropertyConstraint) constraints.get("BProt")).isEditable() && !((TPointInfo)value).isEmpty())
                {
                    try
                    {
                        value = value.getClass().newInstance();
                        model.setValueAt(value,"BProt", rows[i]);
                    }
                    catch (Throwable t)
                    {
                        Logger.getLogger().error("Unable to clear BProt value",t);
                    }
                }

            } 
            
        }
        // The same rows are selected again after the edits.
        panel.getTable().clearSelection();
        panel.getTable().setSelectedRows( rows );
        // Commit follows the panel's edited state, so it is disabled when nothing in the panel is
        // edited.
        if ( panel.isEdited() )
        {
            appContext.setActionEnabled( new String[] { "Commit"     }, true );
        }
        else
        {
            appContext.setActionEnabled( new String[] { "Commit"     }, false );
        }
        return AxxResult.OK;
    }

}
