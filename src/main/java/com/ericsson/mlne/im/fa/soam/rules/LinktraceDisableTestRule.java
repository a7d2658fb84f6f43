/*
 * Keeps the Start control of each linktrace test row in step with that row's TestStatus and its
 * edit state. When the callback is a table model, evaluate walks every row. A row with unsaved
 * edits gets Start disabled. Any other row has Start and the three test option attributes disabled
 * when TestStatus has value 1, and enabled otherwise. The row's button in the form's
 * LinktraceTestTable is switched the same way through setStartComponentEnable. A change to any
 * attribute in getSourceAttributeNames triggers the rule, which names Start as its destination.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.soam.LinktraceTestAction;

import java.util.Map;

import javax.swing.JButton;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.CustomEditor;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.ButtonCommand;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LinktraceDisableTestRule extends EnhancedAbstractDefaultRule {

    /**
     * Attribute names used as keys for the row maps and for the enable and disable calls.
     */
    private static final String TARGET_MAC_ADDRESS = "TargetMACAddr";
    private static final String TARGET_MA_ENDPOINT = "TargetMEP";
    private static final String START = "Start";
    private static final String TARGET_IS_MP_ID = "TargetIsMepId";
    private static final String FDB_ONLY = "UseFDBonly";
    private static final String TTL = "LTMTimeToLive";
    
    public AttributeList evaluate(Object context, AttributeList candidateList, IContextProvider callbackRef, Object rowID) {
        
        // Only a table model can supply the rows, so any other callback returns null with no
        // change.
        if(!(callbackRef instanceof AxxMBTableModel)){
            return null;
        }
        
        AxxMBTableModel tableModel = (AxxMBTableModel) callbackRef;
        
        Map<?, ?>[] rows = tableModel.getRows();
        
        // The loop index is also passed as the view row to setStartComponentEnable, so the order
        // of getRows must match the table's row order.
        for(int row = 0; row<rows.length; row++){
            Map<?, ?> current = rows[row];
            
            // A row with unsaved edits gets only Start disabled, and its option attributes keep
            // their current state.
            if(tableModel.isRowEdited(current)){
                disableAttributes(current, START);
            } else {
                // TestStatus is read straight from the row map, so every unedited row must hold a
                // non-null AxxColorEnum there, or the cast or the value() call fails.
                AxxColorEnum testStatusAxxColorEnum = (AxxColorEnum)current.get("TestStatus");
                int testStatusOrdinal = testStatusAxxColorEnum.value();
                
                // Example: a row with status 1 gets Start and the options disabled and its button
                // turned off, while a row with status 0 gets them enabled and its button turned
                // on.
                if(testStatusOrdinal == 1) {
                    disableAttributes(current, START, TARGET_IS_MP_ID, FDB_ONLY, TTL);
                    setStartComponentEnable(row, false);
                }
                else{
                    enableAttributes(current, START, TARGET_IS_MP_ID, FDB_ONLY, TTL);
                    setStartComponentEnable(row, true);
                }
            }   
        }
        
        return null;
    }
    
    /**
     * Reaches the form viewer through the application manager, looks up the LinktraceTestTable
     * node and its table component, and then finds the Start column by its name.
     */
    private void setStartComponentEnable(final int row, final boolean enabled){
        MLCraftFormViewer viewer =
            (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
        AxxFormContainer formContainer = viewer.getFormContainer();
        AxxFormModel formModel = formContainer.getModel();
        AxxFormNode tableFormNode = formModel.getNode("LinktraceTestTable");
        Table tableFormComponent = (Table)formContainer.getComponent(tableFormNode);
        AxxTable table = tableFormComponent.getTable();
        
        int attributIndex = -1;
        // The column is found by its header name, and the first column named Start is used.
        for(int col =0; col<table.getColumnCount(); col++){
            if(table.getColumnName(col).equals(START)){
                attributIndex = col;
                break;
            }
        }
        
        // The custom editor is asked for its component with a new ButtonCommand for this row and
        // column, and the JButton it returns is the one whose enabled flag is set.
        CustomEditor cellEditor = (CustomEditor)table.getCellEditor(row, attributIndex);
        JButton customButton = (JButton)cellEditor.getTableCellEditorComponent(table, new ButtonCommand("Start", new LinktraceTestAction()), false, row, attributIndex);
        
        customButton.setEnabled(enabled);
    }

    /**
     * A change to any of these attributes, TestStatus included, triggers evaluate.
     */
    public String[] getSourceAttributeNames() {
        return new String[]{ TARGET_MAC_ADDRESS, TARGET_MA_ENDPOINT,
                TARGET_IS_MP_ID, FDB_ONLY, TTL, "TestStatus"};
    }

    public String getDestinationAttributeName() {
        return START;
    }

}
