package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule for handle Disabling assigned carrier termination for one plus zero protection mode
 */
public class CarrierTerminationTableRule extends EnhancedAbstractDefaultRule {

    private static final String ATTR_ASSIGNED_CT = "AssignedCarrierTermination";
    private static final String ATTR_AVAILABLE_CT = "AvailableCarrierTermination";
    private static final String ATTR_RLT_MODE = "RltMode";

    /**
     * Main Method to start rule
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        if(callback instanceof AxxMBTableModel) {
            AxxMBTableModel model = (AxxMBTableModel) callback;
            AxxEnum rltMode = null;
            String rltName = "";
            try {
                rltMode = (AxxEnum) UIUtils.getFormNodeByName(ATTR_RLT_MODE).getValue();
                rltName = (String) UIUtils.getFormNodeByName("RltDistinguishedName").getValue();
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }

            // A missing or unreadable mode is treated as 1, so only mode 2 runs the per-row
            // handling; the disable check for far-end rows below runs in every mode.
            switch (rltMode == null ? 1 : rltMode.value()) {
                case 2:
                    // Falls through into default, which only breaks, so there is no extra effect.
                    onePlusZeroModeEnableDisableAssignedCTExt(model, rltName);
                default:
                    break;
            }
            // Runs after the mode handling, so a far-end row ends up disabled whatever that
            // handling decided.
            disableAssignedCT(sourceContext, list);
        }
        // The rule works through side effects on the rows and always returns null.
        return null;
    }
    
    /**
     * Method to check if available carrier termination is far end
     * @param list
     * @return boolean
     */
    private boolean isFarEnd(AttributeList list){
        // A row counts as far end when its available carrier termination name contains "FCT"; a
        // missing or non-string value counts as near end.
        Attribute availableCT = list.getAttribute(ATTR_AVAILABLE_CT);
        if(null != availableCT && availableCT.getValue() instanceof String){
            String availableCTName = (String) availableCT.getValue();
            return availableCTName.indexOf("FCT") > -1 ? true : false;
        }
        return false;
    }

    /**
     * Method to disable assigned carrier termination attribute when far end interface
     * @param sourceContext
     * @param list
     */
    private void disableAssignedCT(Object sourceContext, AttributeList list) {
        if(isFarEnd(list))
            disableAttributes(sourceContext, ATTR_ASSIGNED_CT);
    }

    /**
     * Method to subscribe AssignedCarrierTermination attribute
     */
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { ATTR_ASSIGNED_CT };
    }

    @Override
    public String getDestinationAttributeName() {
        return ATTR_ASSIGNED_CT;
    }

    /**
     * Handle attributes in one plus zero protection mode
     * if one ct is chosen then disable assigned ct on every other ct
     * and if not of ct is chose enable assigned ct on every ct
     * @param model
     */
    private void onePlusZeroModeEnableDisableAssignedCT(AxxMBTableModel model) {
        // Only the count matters; any edited row switches to the rule that keeps just the edited
        // rows enabled.
        Object[] editedRows = model.getEditedRows().entrySet().toArray();
        // if one or more are selected then only the selected row should have assigned rt enabled
        if (editedRows.length > 0) {
            // disable every row except edited
            for (Map<?, ?> row : model.getRows()) {
                if (!model.isRowEdited(row)) {
                    disableAttributes(row, ATTR_ASSIGNED_CT);
                }
            }
        } else if (numberOfAssignedCTs(model) != 0) { //if 0 selected and nbr of selected cts != 0 then only cts that are selected should be enabled
            for (Map<?, ?> row : model.getRows()) {
                // Unboxing throws if a row has no AssignedCarrierTermination value.
                if (!(Boolean) row.get(ATTR_ASSIGNED_CT)) {
                    disableAttributes(row, ATTR_ASSIGNED_CT);
                }
            }
        }
    }

    /**
     * alternative implementation of logic above
     * the preselected ct is taken from the last digit of the rlt name
     * if the other ct is assigned, assigned ct of the preselected ct is disabled
     * if the other ct is not assigned, its assigned ct is disabled
     */
    private void onePlusZeroModeEnableDisableAssignedCTExt(AxxMBTableModel model, String rltName) {
        // An empty name skips all handling, which is also what happens when the form value could
        // not be read.
        if (!rltName.isEmpty()) {
            int preselectedCT = 0;
            // The last character must be a digit or this throws; any value other than 1 makes 1
            // the other termination, e.g. "...3" gives other 1.
            preselectedCT = Integer.parseInt(rltName.substring(rltName.length() - 1)); //gets the preselected CT

            int otherCT = 0;
            //the other ct is whichever of 1 and 2 is not preselected
            if (preselectedCT == 1) {
                otherCT = 2;
            } else {
                otherCT = 1;
            }

            //loop through all entries to check if they are set
            for (Map<?, ?> rowOuterLoop : model.getRows()) {
                String ctNameOuterLoop = (String) rowOuterLoop.get(ATTR_AVAILABLE_CT);
                // Each row's termination number is its name's last digit, compared against the
                // preselected and other numbers.
                int ctNumberOuterLoop = Integer.parseInt(ctNameOuterLoop.substring(ctNameOuterLoop.length() - 1));


                Boolean isAssigned = (Boolean) rowOuterLoop.get(ATTR_ASSIGNED_CT);

                //Disable the preselected ct
                if (ctNumberOuterLoop == otherCT && isAssigned) {
                    for (Map<?, ?> rowInnerLoop : model.getRows()) {
                        String ctNameInnerLoop = (String) rowInnerLoop.get(ATTR_AVAILABLE_CT);
                        int ctNumberInnerLoop = Integer.parseInt(ctNameInnerLoop.substring(ctNameInnerLoop.length() - 1));
                        if (ctNumberInnerLoop == preselectedCT) {
                            disableAttributes(rowInnerLoop, ATTR_ASSIGNED_CT);
                        }
                    }
                }
                // disable the not chosen anyway
                if (ctNumberOuterLoop == otherCT && !isAssigned) {
                    disableAttributes(rowOuterLoop, ATTR_ASSIGNED_CT);
                }
            }
        }
    }

    /**
     * Check how many selected ct
     * @param model
     * @return number of selected ct
     */
    private int numberOfAssignedCTs(AxxMBTableModel model) {
        int nbrOfAssignedCTs = 0;
        for (Map<?, ?> row : model.getRows()) {
            // Null values throw on unboxing here as well.
            if ((Boolean) row.get(ATTR_ASSIGNED_CT)) {
                nbrOfAssignedCTs += 1;
            }
        }
        return nbrOfAssignedCTs;
    }
}
