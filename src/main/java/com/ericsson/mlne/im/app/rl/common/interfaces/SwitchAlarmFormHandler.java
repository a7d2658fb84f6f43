/*
 * Wires the Reset button of a switch-alarm form so that a click disables it and a background
 * thread re-enables it 15 seconds later, unless both switch-over alarms then show value 5.
 * installHandler must run first. It attaches both listeners and finds the TxSwitchOver and
 * RemoteTxSwitchOver displays in SWITCH_ALARMS_GROUP, which the delayed thread later reads through
 * the shared fields.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.AttributeDisplay;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.common.val.AxxEnum;

public class SwitchAlarmFormHandler implements IFormHandler {

    private AttributeGroup ag = null;
    private AttributeDisplay txAlarm = null;
    private AttributeDisplay remoteTxAlarm = null;
    private static final String TX_LABEL = "TxSwitchOver";
    private static final String REMOTE_TX_LABEL = "RemoteTxSwitchOver";

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
	    AxxFormModel model = form.getModel();
	    Component comp = form.getComponent(model.getNode("ResetButton"));
        if(comp instanceof JButton) {
            JButton button = (JButton)comp;
            // Both listeners are instance field initializers, so they already exist when
            // installHandler adds them.
            button.addActionListener(listener);
            button.addActionListener(listener2);
        }
        ag = (AttributeGroup) form.getElement(model.getNode("SWITCH_ALARMS_GROUP"));
        // Displays without field info are skipped, and a field stays null if no display carries
        // its attribute name.
        for (AttributeDisplay ad : ag.getDislays()) {
            if(ad.getFieldInfo() != null) {
        		if(TX_LABEL.equals(ad.getFieldInfo().getAttribute())) {
        	    	txAlarm = ad;
        		}else if(REMOTE_TX_LABEL.equals(ad.getFieldInfo().getAttribute())) {
        		        remoteTxAlarm = ad;
        		}
            }
        }
    } 

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
		
    }
    
    private ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          ((JButton)e.getSource()).setEnabled(false);
      }  
    };

    private ActionListener listener2 = new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
	    // The wait runs on a new thread so the click handler returns at once; an interrupt only
	    // prints its trace, and the check then runs early.
	    Thread t = new Thread(new Runnable() {
	        @Override
	        public void run() {
	    	    //Wait 15 seconds for the protection switch
	    	    try {
	    		Thread.sleep(15000);
	    	    } catch (InterruptedException e1) {
	    		e1.printStackTrace();
	    	    }
	    	    //TODO:May be get the attributes rather than using the fields
	    	    //which could change in the future
	    	    if(txAlarm != null && remoteTxAlarm != null && 
	    		    txAlarm.getAttribute() != null && remoteTxAlarm.getAttribute() != null) {
	    		    // The values are read after the wait, so the check sees what the displays hold
	    		    // 15 seconds after the click; if either display or attribute is missing, the
	    		    // button stays disabled.
	    		    AxxEnum tx = (AxxEnum) txAlarm.getAttribute().getValue();
	    		    AxxEnum remoteTx = (AxxEnum) remoteTxAlarm.getAttribute().getValue();
	    		    //Re-enable the button unless both alarms have severity 5
	    		    if((Integer) tx.getValue() != 5 || 
	    		            (Integer) remoteTx.getValue() != 5) {
	    		        ((JButton)e.getSource()).setEnabled(true);
	    		    }
	    	    }
	        }
	    });
	    t.start();
      }
    };


}
