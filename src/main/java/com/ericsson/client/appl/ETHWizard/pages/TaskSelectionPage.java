/*
 * Extends the layer 2 task selection page with a layer 1 connection button and a bold connection
 * heading. initStep2Group creates two buttons (index 4 for layer 1, index 3 for layer 2) in
 * vlanPanel, then adds the heading with the LEGACY license icon and places the button groups.
 * Every button made through createButtonToGroup gets the same listener. When button 4 is the
 * group's selection, the listener picks SelectedTask from BridgeMode and switches the heading icon
 * to EDITED.
 */
package com.ericsson.client.appl.ETHWizard.pages;

import com.ericsson.client.appl.gui.WzPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JLabel;

import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;

@PluginData(id="TASKSELECTION")
public class TaskSelectionPage extends
        com.ericsson.client.appl.ETHLayer2Wizard.pages.TaskSelectionPage
{
    /**
     * Stays null until initStep2Group builds it; the listener changes its icon later.
     */
    private JLabel connectionHeading = null;

    public TaskSelectionPage()
    {
        // The help id is the localized help prefix followed by the localized TASKSELECTION string.
        super("TASKSELECTION",
                tm.getString("$WIZARD.LANG_LAYER2_TASKSEL_NAME"),
                tm.getString("$WIZARD.LANG_ETHWIZARD_TASKSEL_DESCRIPTION"),
                "64x64/NeConfig.gif", "16x16/NeConfig.gif",
                tm.getString("$WIZARD.LANG_ETHWIZARD_HELP_ID_PREFX")
                        + tm.getString("TASKSELECTION"), false);
    }

    @Override
    protected void createButtonToGroup(int i, String titleId, String descriptionId, Icon icon, Boolean isDefaultSelect)
    {
        // Lets the superclass build button i first, so buttons[i] exists before the listener is
        // attached.
        super.createButtonToGroup(i, titleId, descriptionId, icon, isDefaultSelect);
        this.buttons[i].addItemListener(buttonListener4L1);
    }

    private ItemListener buttonListener4L1 = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // Reads the group's current selection rather than the event source, so a change on any
            // button re-checks whether button 4 is selected.
            final ButtonModel btnModel = buttGroup.getSelection();
            if (btnModel.equals(buttons[4].getButton().getModel())) {
                // bridge mode 1 selects task 6, any other mode task 4
                if (((Integer)get("BridgeMode")).intValue() == 1) {
                    TaskSelectionPage.this.set("SelectedTask", 6);
                }
                else {
                    TaskSelectionPage.this.set("SelectedTask", 4);
                }
                // Replaces the LEGACY icon set when the heading was built.
                connectionHeading.setIcon(LicenseStatus.getIcon(LicenseStatus.EDITED));
            }
        }
    };
    
    @Override
    protected void initStep2Group()
    {
        // Each call starts a new panel, so groups from an earlier build are not reused.
        vlanPanel = new WzPanel();

        createButtonToGroup(4, "$WIZARD.LANG_ETHWIZARD_LAYER1_CONNECTION_BUTTON_TITLE",
                "$WIZARD.LANG_ETHWIZARD_TASKSEL_L1_CONN_BUTTON_TEXT",
                ResourceService.getInstance().getImage("32x32/VLAN.gif"), true);
        
        createButtonToGroup(3, "$WIZARD.LANG_LAYER2_TASKSEL_L2_CONN_BUTTON_TITLE",
                "$WIZARD.LANG_ETHWIZARD_TASKSEL_L2_CONN_BUTTON_TEXT",
                ResourceService.getInstance().getImage("32x32/VLAN.gif"), true);
                
        connectionHeading = new JLabel(
                tm.getString("$WIZARD.LANG_ETHWIZARD_WELCOME_CONNECTION_HEADING"));
        connectionHeading.setFont(connectionHeading.getFont().deriveFont(
                Font.BOLD, connectionHeading.getFont().getSize() + 1.0F));
        connectionHeading.setIcon(LicenseStatus.getIcon(LicenseStatus.LEGACY));
        // The heading sits in grid row 40, 23 pixels below the row above and indented 70 pixels.
        center.add(connectionHeading, new GridBagConstraints(0, 40, 1, 1,
            1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                23, 70, 0, 0), 0, 0));
        
        // Button 4 (layer 1) goes in position 0 and button 3 (layer 2) in position 1 of vlanPanel.
        createItemButtonGroup(vlanPanel, missingUsableLayer2Interfaces,
                4, 0);
        createItemButtonGroup(vlanPanel, missingUsableLayer2Interfaces,
                3, 1);
        // Runs only after both groups exist, so it sees both buttons.
        validateUsableLayer2Interfaces();
    }
}
