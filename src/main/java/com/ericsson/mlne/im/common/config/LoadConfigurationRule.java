/*
 * Reacts to edits of the operation, FTP and file-name attributes on the load-configuration form,
 * and ignores any model that is not that form. Every path returns null; the rule acts only through
 * a fired value-change event and node properties. Once an operation other than 0 is chosen, it
 * removes the value 0 from that attribute's choices. When the operation changes to 1 or 2, or the
 * FTP selection changes, it hides the fetched configuration and status groups. Previous values are
 * kept in fields between calls, so each result depends on the evaluation before it.
 */
package com.ericsson.mlne.im.common.config;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LoadConfigurationRule extends EnhancedAbstractDefaultRule {

    private static String FROM_PATH = "/res/forms/LoadConfiguration.form";

    /**
     * Previous values seen by evaluate; they are null until the first call, which copies the
     * current values in so that nothing counts as changed on that call.
     */
    private AxxEnum oldFTP;

    /** Used to save the old values of the attributes */
    private AxxString oldFileName;

    private AxxEnum oldOperation;

    /**
     * Evaluates the rule for the load configuration form.
     *
     * @param sourceContext
     * @param list
     * @param callback
     * @param userData
     *
     * @return
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        // Take the form from the call back
        if (!(callback instanceof AxxFormModel)) {
            return null;
        }
        AxxFormModel formModel = (AxxFormModel) callback;
        String path = formModel.getAddress().getPath();
        if (!path.endsWith(FROM_PATH)) {
            return null;
        }

        /*
         * Get the values of the attributes
         */
        AxxEnum currentOperation = (AxxEnum) list.getAttribute("ConfigLoadCommand").getValue();
        AxxEnum currentFTP = (AxxEnum) list.getAttribute("ConfigFileFTP").getValue();
        AxxString currentFileName = (AxxString) list.getAttribute("ConfigFileName").getValue();

        /* Some initiation */
        if (oldOperation == null) {
            oldOperation = currentOperation;
        }

        if (oldFTP == null) {
            oldFTP = currentFTP;
        }

        if (oldFileName == null) {
            oldFileName = currentFileName;
        }

        // Once an operation is selected, remove the empty choice from the list
        int loadCommandValue = currentOperation.value();
        AxxEnumConstraint loadCommandConstOld = (AxxEnumConstraint) currentOperation.getConstraint();
        // Example: current value 1 with a constraint holding 0, 1 and 2 leads to a copy holding 1
        // and 2 and an event carrying value 1 with that copy. Once 0 is gone, containsValue(0)
        // fails and no further event is fired.
        if ((loadCommandConstOld != null) && loadCommandConstOld.containsValue(0)
            && (loadCommandValue != 0)) {
            AxxEnumConstraint loadCommandConstNew = (AxxEnumConstraint) loadCommandConstOld.clone();
            loadCommandConstNew.removeValue(0);
            AxxEnum loadTypeNew = new AxxEnum(loadCommandValue, loadCommandConstNew);
            AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext,
                    "ConfigLoadCommand", null, loadTypeNew);
            firePropertyChange(event);
        }

        /*
         * If the operation or the FTP selection changed, hide the configuration
         * and status nodes.
         */
        if ((currentOperation.compareTo(oldOperation) != 0)
            && (currentOperation.value() == 2)) {
            // Hiding Configuration affects a later restore:
            // LoadConfigurationCallback.validateAdditionalConfig rejects a restore while that node
            // is hidden and asks the user to fetch the configuration data again.
            changeNodesStatus(formModel, new String[] { "Configuration",
                    "Configuration_1", "StatusGroup" }, "visible", Boolean.FALSE);

        }
        else {
            if ((currentOperation.compareTo(oldOperation) != 0)
                && (currentOperation.value() == 1)) {
                changeNodesStatus(formModel, new String[] { "Configuration", "Configuration_1",
                        "StatusGroup" }, "visible", Boolean.FALSE);

            }
            else if ((currentFTP.compareTo(oldFTP) != 0)) {
                changeNodesStatus(formModel, new String[] { "Configuration", "Configuration_1",
                        "StatusGroup" }, "visible", Boolean.FALSE);
            }
        }

        // Stored after the checks so that the next call compares against this evaluation's values.
        oldOperation = currentOperation;
        oldFTP = currentFTP;
        oldFileName = currentFileName;
        return null;
    }
    
    public void changeNodesStatus(AxxFormModel formModel, String[] attributes, String property, Object value){
    	 for(String attr : attributes){
			 AxxFormNode node = formModel.getNode(attr);
			 if(node != null){
				 node.setProperty(property, value);
			 }
		 }
    }

    /**
     * Gets the names of the attributes this rule listens to.
     * 
     * @return
     */
    @Override
    public String[] getSourceAttributeNames() {
        getPropertyChangeListeners();
        return new String[] { "ConfigFileFTP", "ConfigLoadCommand",
                "ConfigFileName" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "ConfigFileFTP";
    }
}
