/*
 * Wizard page for changing one layer-1 connection. pageInit adds a details panel below the base
 * layout and remembers the connection's current link-loss-forward value. loadData fills five label
 * and value rows: both ports, link loss forward and the two fault-propagation values, with only
 * the link-loss row enabled. Checking or unchecking that row, so that it differs from the
 * remembered value, writes the new value to the connection, clears the page errors and stores the
 * connection back under "SelectedConnectionOverview". Returning to the remembered value adds an
 * error instead.
 */
package com.ericsson.client.appl.ETHWizard.pages;

import com.ericsson.client.appl.ETHWizard.abstractPages.Layer1ManipulatePage;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import no.dravivio.client.gui.AxxSpace;
import no.dravivio.common.annotations.PluginData;

@PluginData(id = "MODIFYL1CON")
public class L1ModifyPage extends Layer1ManipulatePage {
    
    private WzPanel l1Panel;
    /**
     * Set once in pageInit and never changed by the listener, so each click is compared with the
     * value the page started with.
     */
    private  Boolean oldLinkLossValue;
    
    public L1ModifyPage() {
        super(
                "MODIFYL1CON",
                tm.getString("$WIZARD.LANG_LAYER1_MODIFY_NAME"),
                tm.getString("$WIZARD.LANG_ETHWIZARD_LAYER1_MANIPULATE_DESCRIPTION"),
                "wizard/mapping.png",
                "16x16/Mapping.gif",
                tm.getString("$WIZARD.LANG_ETHWIZARD_HELP_ID_PREFX") +
                tm.getString("L1CONFIGURATION"), false, true);
    }
    
    @Override
    public void pageInit() {
        super.pageInit();
        
        // A new panel is made on each pageInit because super.pageInit has emptied center.
        l1Panel = new WzPanel();
        center.add(l1Panel, new GridBagConstraints(0, 5, 1, 1, 1, 50, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(30, 0, 0, 0), 1, 1));
        // The spacer with weighty 100 takes most of the spare height, so the details rows stay
        // near the top below the error label in row 3.
        center.add(new AxxSpace(), new GridBagConstraints(0, 6, 1, 1, 1, 100, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(50, 0, 0, 0), 1, 1));
        
        // This must run after super.pageInit, which is where overViewL1Con is set.
        oldLinkLossValue = (Boolean) overViewL1Con.getLinkLossForward();
    }
    
    @Override
    public void loadData() {
        initModifyL1Panel();
    }
    
    private void initModifyL1Panel() {
        // The panel is emptied first so that calling loadData again rebuilds the five rows without
        // duplicating them.
        l1Panel.removeAll();
        
        if (overViewL1Con != null) {
            SwitchPort port1 = overViewL1Con.getSwPort1();
            SwitchPort port2 = overViewL1Con.getSwPort2();
            
            addAttributeToPanel("Interface - Port1", port1.getInterfaceConnection().getText() + " - " + port1.toString(), 0, false);
            addAttributeToPanel("Interface - Port2", port2.getInterfaceConnection().getText() + " - " + port2.toString(), 1, false);
            // This is the only enabled row, and it becomes a checkbox only when getLinkLossForward
            // returns a Boolean.
            addAttributeToPanel("Link Loss Forward", overViewL1Con.getLinkLossForward(), 2, true);
            addAttributeToPanel("Fault Prop Port1 - Port2", overViewL1Con.getFaultPropIF1toIF2(), 3, false);
            addAttributeToPanel("Fault Prop Port2 - Port1", overViewL1Con.getFaultPropIF2toIF1(), 4, false);
        }
        
    }
    
    /**
     * y picks the row in l1Panel; the title goes in column 0 and the value in column 1, whose
     * weightx of 50 gives it most of the width.
     */
    private void addAttributeToPanel(String title, Object value, int y, boolean isEnable) {
        WzPanel attributePanel = new WzPanel();
        attributePanel.setLayout(new GridBagLayout());
        l1Panel.add(attributePanel, new GridBagConstraints(0, y, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 1, 1));
        
        WzLabel attriteTitle = new WzLabel();
        attriteTitle.setType(WzLabel.WzLabelType.TABLE_HEADER);
        attriteTitle.setText(title);
        
        JComponent valueCom;
        // Only Boolean values get a checkbox and the listener; any other value becomes a label
        // showing its toString text, and a null value leaves the label empty.
        if (value instanceof Boolean) {
            valueCom = new JCheckBox();
            ((JCheckBox) valueCom).setSelected((Boolean)value);
            ((JCheckBox) valueCom).addActionListener(new JCheckBoxListener());
            
            valueCom.setOpaque(false);
        } else {
            valueCom = new WzLabel();
            if (value != null) ((WzLabel) valueCom).setText(value.toString());
        }
        
        // A disabled checkbox still shows its state but cannot be clicked, so only the enabled row
        // can reach the listener.
        valueCom.setEnabled(isEnable);
        
        attributePanel.add(attriteTitle, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 1));
        attributePanel.add(valueCom, new GridBagConstraints(1, 0, 1, 1, 50, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 1, 1));
        
    }
    
    private class JCheckBoxListener implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            boolean isCboxSelected =((JCheckBox)source).isSelected();
            // Only a change from the original link loss value makes the page valid
            if (source instanceof JCheckBox && isCboxSelected != oldLinkLossValue) {
                overViewL1Con.setLinkLossForward(((JCheckBox) source).isSelected());
                // For example, if the remembered value is false and the user checks the box, true
                // differs from false, so the connection gets true and the errors are cleared;
                // unchecking it again matches false and adds an error.
                getErrors().clear();
                set("SelectedConnectionOverview", overViewL1Con);
            } else {
                // The page id is used as the error entry.
                addError(getId());
            }
            
        }
    }
    
}
