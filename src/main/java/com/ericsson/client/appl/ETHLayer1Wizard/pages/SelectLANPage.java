/*
 * Adapts the LAN selection page for the Layer 1 wizard. LAN interfaces are always filtered on this
 * page, and the mapping images serve as its icons. The selected LAN is checked for resources each
 * time the page is shown and each time a LAN action fires. The check runs later on the Swing event
 * thread: a failure shows its message in an error label and registers it as a page error, and a
 * pass hides the label and clears the errors.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import com.ericsson.client.appl.WizardComponents.LanConnection;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.mlne.im.fa.ethernet.EplUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import no.dravivio.common.msg.ValidationException;
import no.dravivio.common.resource.ResourceService;

/**
 * 
 * SelectLANPage for select LAN VlAN
 * 
 */
public class SelectLANPage extends com.ericsson.client.appl.LANWizard.pages.SelectLANPage {
	
	/**
	 * Error label that the page adds to the inherited center panel; it stays hidden until a
	 * resource check fails.
	 */
	private WzLabel errorMsgLable = new WzLabel("", WzLabel.WzLabelType.ERROR);
    
    /**
     * Message of the last failed check, kept so that a later passing check can remove that same
     * error.
     */
    private String errorMsg = null;
    
	/**
     * Method description - LAN interfaces are always filtered on this page
     * 
     * @return - boolean true
     */
    @Override
    protected boolean isLANInterfaceFilteringNecessary() {
        return true;
    }

    @Override
    public Icon getIcon() {
        return ResourceService.getInstance().getImage("wizard/mapping.png");
    }

    @Override
    public Icon getSmallIcon() {
        return ResourceService.getInstance().getImage("16x16/Mapping.gif");
    }
    
    
	@Override
	public void pageWillBecomeVisible() {
		
		super.pageWillBecomeVisible();
		// Placed at grid row 22 with full weights and a SOUTH anchor, so it sits below the rows
		// the parent page lays out.
		center.add(errorMsgLable, new GridBagConstraints(0, 22, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        errorMsgLable.setVisible(false);
        // Runs after the label is in place, so a failure found on showing can make it visible.
        validationResourcesWithSelectedLAN();
	}
	
	
	@Override
	protected void actonPerformedForLANAction(final ActionEvent event) {
		super.actonPerformedForLANAction(event);
		validationResourcesWithSelectedLAN();
	}

	
    private void validationResourcesWithSelectedLAN(){
        LanConnection lanCon = (LanConnection) lanWzRadioButtonList.getSelected();
        // Nothing is checked, and the label and errors are left as they are, when no LAN is
        // selected.
        if ( lanCon != null ){
        	// Deferred onto the event thread, so the check and the label updates run after the
        	// current event has finished.
        	SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                	try {
                            EplUtil.getInstance().checkEPLResources(lanCon.getMoid());
                        } catch (ValidationException e) {
                            errorMsg = e.getMessage();
                            errorMsgLable.setVisible(true);
                            errorMsgLable.setText("<html>" + errorMsg + "</html>");
                            addError(errorMsg);
                            return;
                        }
                	errorMsgLable.setVisible(false);
                	// A pass clears every page error, not only the one left by the previous check.
                	getErrors().clear();
                	removeError(errorMsg);
                }
            });
        }
    }


}
