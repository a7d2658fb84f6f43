/*
 * Base for wizard pages that act on one existing layer-1 connection. pageInit rebuilds a shared
 * center panel and puts a hidden error label at grid row 3, leaving the rows below it for
 * subclasses. It also takes the connection from the wizard manager under
 * "SelectedConnectionOverview" and records an error message that stays until a subclass clears the
 * page's errors. Subclasses call pageInit first and then fill center.
 */
package com.ericsson.client.appl.ETHWizard.abstractPages;

import com.ericsson.client.appl.WizardComponents.NewLayer1Connection;
import com.ericsson.client.appl.gui.WzConnectionList;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.wfm.ETHLayer2Engine;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.gui.AxxMultilineLabel2;

public abstract class Layer1ManipulatePage extends NewLayer1ConnectionPage implements WzConnectionList.PrereqChecker {
    
    protected WzPanel center;
    protected NewLayer1Connection overViewL1Con;
    protected WzPanel l1DetailsPanel;
    
    protected AxxMultilineLabel2 errorL1 = new AxxMultilineLabel2(ETHLayer2Engine.errorImg, "");
    
    protected Layer1ManipulatePage(
            String id,
            String name,
            String description,
            String icon,
            String smallIcon,
            String helpId,
            boolean isOverviewVisible,
            boolean isAligned) {
        super(id, name, description, icon, smallIcon, helpId, isOverviewVisible, isAligned);
        
    }
    
    @Override
    public void pageInit() {
        
        // The panel is reused when the page is entered again and is emptied first, so rows from an
        // earlier visit are not stacked on it.
        if (center != null) center.removeAll();
        else center = new WzPanel();
        addCenter(center);
        
        center.add(errorL1, new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 1, 1));
        
        Object overViewComponent = mgr.get("SelectedConnectionOverview");
        // Any other object type leaves overViewL1Con with its previous value.
        if (overViewComponent instanceof NewLayer1Connection) overViewL1Con = (NewLayer1Connection) overViewComponent;
        errorL1.setVisible(false);
        addError("Please select one interface to create L1.");
    }
    
    /**
     * Always returns an empty list, so this page reports no prerequisite errors to the connection
     * list.
     */
    public List<String> getPrereqErrors() {
        return new ArrayList<String>();
    }
    
}
