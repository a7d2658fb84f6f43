/*
 * Keeps the Test control and the loopback parameters of each loopback test row in step with that
 * row's TestStatus and its edit state. evaluate walks every row of the table model. An edited row
 * gets Test disabled. Any other row has Test and the parameter attributes disabled when TestStatus
 * is 1, and enabled otherwise. The Test button in LoopbackTestTable is switched the same way
 * through setStartComponentEnable.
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

public class LoopbackTestbottonRule  extends EnhancedAbstractDefaultRule {

    
    public AttributeList evaluate(Object context, AttributeList candidateList, IContextProvider callbackRef, Object rowID) {
        
        // Rows can only be read from a table model, so any other callback returns null with no
        // change.
        if(!(callbackRef instanceof AxxMBTableModel)){
            return null;
        }
        
        AxxMBTableModel tableModel = (AxxMBTableModel) callbackRef;
        
        Map<?, ?>[] rows = tableModel.getRows();
        
        // The row index is passed on as the view row of the button, so the order of getRows must
        // match the table's row order.
        for(int row = 0; row<rows.length; row++){
            Map<?, ?> current = rows[row];
            
            // A row with unsaved edits keeps its parameters as they are, and only the Test control
            // is disabled.
            if(tableModel.isRowEdited(current)){
                disableAttributes(current, getDestinationAttributeName());
            } else {
                // Each unedited row must hold a non-null AxxColorEnum under TestStatus, since it
                // is cast and read without a check.
                AxxColorEnum isTestValue = (AxxColorEnum)current.get("TestStatus");
                int testStatusOrdinal = isTestValue.value();
                
                // Example: status 1 disables Test, DestIsMepId and the LBM and TLV fields and
                // turns the button off, while status 0 enables them and turns the button on.
                if(testStatusOrdinal == 1) {
                    disableAttributes(current, "Test", "DestIsMepId", "LBMsTransmitNumber", "LBMTransmissionInterval", "LBMPriority",  "LBMDropEligible", "TLVContentSetting",  "TLVLength" );
                    setStartComponentEnable(row, false);
                }
                else{
                    enableAttributes(current, "Test", "DestIsMepId", "LBMsTransmitNumber", "LBMTransmissionInterval", "LBMPriority",  "LBMDropEligible", "TLVContentSetting",  "TLVLength" );
                    setStartComponentEnable(row, true);
                }   
            }   
        }
        
        return null;
    }
    
    /**
     * Reaches the form viewer through the application manager, finds the LoopbackTestTable node
     * and its table component, and then finds the column headed Test to get that row's button
     * editor.
     */
    private void setStartComponentEnable(final int row, final boolean enabled){
        MLCraftFormViewer viewer =
            (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
        AxxFormContainer formContainer = viewer.getFormContainer();
        AxxFormModel formModel = formContainer.getModel();
        AxxFormNode tableFormNode = formModel.getNode("LoopbackTestTable");
        Table tableFormComponent = (Table)formContainer.getComponent(tableFormNode);
        AxxTable table = tableFormComponent.getTable();
        
        int attributIndex = -1;
        // The first column whose name equals Test is used.
        for(int col =0; col<table.getColumnCount(); col++){
            if(table.getColumnName(col).equals("Test")){
                attributIndex = col;
                break;
            }
        }
        
        CustomEditor cellEditor = (CustomEditor)table.getCellEditor(row, attributIndex);
        // The editor is asked for its component with a new ButtonCommand labelled Start, and the
        // JButton it returns is the one whose enabled flag is set.
        JButton customButton = (JButton)cellEditor.getTableCellEditorComponent(table, new ButtonCommand("Start", new LinktraceTestAction()), false, row, attributIndex);
        
        customButton.setEnabled(enabled);
    }

    public String getDestinationAttributeName() {
        return "Test";
    }

    /**
     * A change to any listed attribute, TestStatus included, triggers evaluate.
     */
    public String[] getSourceAttributeNames() {
        return new String[]{"DestMACAddr", "DestMEP", "DestIsMepId", "LBMsTransmitNumber", "LBMTransmissionInterval", "LBMPriority", "LBMDropEligible", "TLVContentSetting", "TLVLength", "TestStatus"};
    }

}
