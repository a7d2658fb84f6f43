/*
 * Disables the form's NTP address field while the source attribute group shows the
 * connecting-to-NTP label, and re-enables it otherwise. init must run first, because it looks up
 * and stores the field that ancestorMoved toggles.
 */
package com.ericsson.mlcraft.fa.ethernet.handler;

import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.AttributeDisplay;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Attribute;

/**
 * The listener to the NTP property to repair and disable the NTP address field
 * when NTP is enabled
 * 
 */
class NTPStatusListener implements AncestorListener {

    private static final String CONNECTING_TO_NTP_SERVER = "Connecting to NTP Server...";

    private static final String DCN_NTP_ADDRESS_ID = "DcnNTPAddress";

    private AxxFormContainer form = null;

    private JComponent dcnNTPAddressTextField = null;

    public NTPStatusListener(AxxFormContainer form) {
        this.form = form;
    }

    /**
     * Looks up the NTP address field in the form.
     * 
     * @return <code>true</code> if property was found and <code>false</code>
     *         otherwise.
     */
    public boolean init() {
        AxxFormNode ntpAddressNode = form.getModel().getNode(DCN_NTP_ADDRESS_ID);
        // The cast goes through Object so the compiler accepts it; a component that is not an
        // Attribute throws ClassCastException at run time.
        Attribute ntpAddressElement = (Attribute) (Object) form.getComponent(ntpAddressNode);
        dcnNTPAddressTextField = ntpAddressElement.getComponent();
        // The component is stored even when it is not a JTextField; only the return value reports
        // its type.
        if (dcnNTPAddressTextField instanceof JTextField) {
            return true;
        }
        return false;
    }

    public void ancestorMoved(AncestorEvent arg0) {
        // Displays are checked in order, so the last label decides: labels "Connecting to NTP
        // Server..." then "Idle" leave the field enabled.
        for (AttributeDisplay ad : ((AttributeGroup) arg0.getSource()).getDislays()) {
            String label = ((JLabel) ad.getValue()).getText();

            if (CONNECTING_TO_NTP_SERVER.equals(label)) {
                dcnNTPAddressTextField.setEnabled(false);
            } else {
                dcnNTPAddressTextField.setEnabled(true);
                dcnNTPAddressTextField.setForeground(new Color(0, 0, 0));
            }
        }
    }

    /**
     * Only move events are handled; add and remove events are ignored.
     */
    public void ancestorAdded(AncestorEvent event) {
    }

    public void ancestorRemoved(AncestorEvent event) {
    }
}
