/*
 * Keeps the Reset button in step with the switch-over alarms each time an attribute display
 * updates. postUpdate stores the latest TxSwitchOver or RemoteTxSwitchOver attribute in static
 * fields and locates ResetButton through the display's form. changeButtonStatus then disables the
 * button when both values are 5 or 6 and enables it otherwise.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.AttributeDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.IAttributeDisplayHandler;

import java.awt.Component;

import javax.swing.JButton;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;

public class SwitchAlarmGroupHandler implements IAttributeDisplayHandler {

    /**
     * Static, so updates from every handler instance feed the same pair; until both attributes
     * have been seen, the button is left as it is.
     */
    private static Attribute txAlarm = null;
    private static Attribute remoteTxAlarm = null;
    private static final String TX_LABEL = "TxSwitchOver";
    private static final String REMOTE_TX_LABEL = "RemoteTxSwitchOver";
    private JButton button = null;
    
    @Override
    public void postUpdate(Attribute attr, AttributeDisplay attrDisplay) {
    	if(TX_LABEL.equals(attrDisplay.getFieldInfo().getAttribute())) {
    		txAlarm = attr;
    	}else if(REMOTE_TX_LABEL.equals(attrDisplay.getFieldInfo().getAttribute())) {
    	    remoteTxAlarm = attr;
    	}
    	AxxFormModel model = attrDisplay.getModel();
    	AttributeGroup attributeGroup = (AttributeGroup) (Object) attrDisplay.getAttributeGroup();
    	AxxFormContainer formContainer = FormUtil.getFormContainer(attributeGroup);
    	Component comp = formContainer.getComponent(model.getNode("ResetButton"));
    	if(comp instanceof JButton) {
    	    button = (JButton)comp;
    	    changeButtonStatus(button);
    	}
    }

    @Override
    public void preUpdate(Attribute attr, AttributeDisplay attrDisplay) {
    	
    }
    
    private void changeButtonStatus(JButton button) {
    	if(button == null) return;
    	if(txAlarm != null && remoteTxAlarm != null) {
    		Integer tx = (Integer) ((AxxEnum) txAlarm.getValue()).getValue();
    		Integer remoteTx = (Integer) ((AxxEnum) remoteTxAlarm.getValue()).getValue();
    		//Disable the button when both alarms are raised or not applicable
    		if (isAlarmExistedOrNa(tx) && isAlarmExistedOrNa(remoteTx)) {
    			button.setEnabled(false);
    		} else if (isAlarmExistedOrNa(tx) == false || isAlarmExistedOrNa(remoteTx) == false) {
    			button.setEnabled(true);
    		}
    	}
    }
    
    private boolean isAlarmExistedOrNa(Integer value) {
	    // Unboxes value, so a null alarm value cannot be passed here.
	    if (value == 5 || value == 6) {
		    return true;
	    }
	    return false;
    }
}
