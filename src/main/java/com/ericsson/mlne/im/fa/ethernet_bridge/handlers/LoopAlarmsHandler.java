/*
 * Builds the component for the ListOfMemberPorts element and gives each of its direct child
 * JComboBoxes a translated tooltip. The "interface" wording is chosen when auto switch-port
 * assignment is supported, and the "port" wording otherwise. Uninstall does nothing.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.common.lang.TranslationManager;

/**
 * Applies a tooltip to the member port combo boxes of the Loop Alarms form.
 *
 */
public class LoopAlarmsHandler implements IFormHandler {

    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        // TranslationManager resolves the "$EthernetTooltips..." keys into display text.
        TranslationManager tm = TranslationManager.getInstance();
        AxxFormModel formModel = form.getModel();
        AxxFormNode formNode = formModel.getNode("ListOfMemberPorts");

        IFormElement formElement = form.getElement(formNode);
        // The component is requested with a null final argument. Only its direct children are
        // scanned, because getComponents does not descend into nested containers.
        JComponent component = formElement.getFormComponent(form, formModel, formNode, null);
        Component[] comps = component.getComponents();
        for (int i = 0; i < comps.length; i++) {
            // Children that are not combo boxes are skipped. If there are none, no tooltip is set.
            if (comps[i] instanceof JComboBox) {
                // The support check runs once per combo box and gives the same wording for all of
                // them.
                if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
                    ((JComboBox)comps[i]).setToolTipText(tm.getString("$EthernetTooltips.ALARM_MEMBER_INTERFACE"));
                } else {
                    ((JComboBox)comps[i]).setToolTipText(tm.getString("$EthernetTooltips.ALARM_MEMBER_PORT"));
                }
            }
        }

    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
        // Nothing to do here
    }

}
