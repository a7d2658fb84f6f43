/*
 * After a form's data is fetched, checks the ConsistentConfiguredInterfaces node and, when it is
 * false, queues a warning dialog on the Swing event thread that lists the interfaces held in the
 * InconsistentConfiguredInterfaces node. Nothing is shown when the flag is true.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormPostFetch;

/**
 * Warns the user when the QoS configuration of the connected interfaces is
 * inconsistent.
 */
public class QosPostFetch implements IFormPostFetch {

    @Override
    public void postFetch(AxxFormModel model, final ApplicationContext appCtx) {
        AxxFormNode consistentConfigured = model.getNode("ConsistentConfiguredInterfaces");
        // The node value is cast to Boolean and unboxed, so the node must hold a non-null Boolean.
        if (!(Boolean) consistentConfigured.getValue()) {
            // Declared final so the anonymous Runnable can read it; its value is read only when
            // the dialog is built.
            final AxxFormNode inconsistentConfiguredIFs = model.getNode("InconsistentConfiguredInterfaces");
            // show the warning later on the event dispatch thread
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() { 
                    appCtx.showWarningDialog("Inconsistent Interface configuration detected. A possible explanation for\n"
                            + "this is configuration done using CLI. Saving this Configure QoS page will not\n"
                            + "affect all connected Interfaces.\n \n"
                            + "Interfaces not affected: " + inconsistentConfiguredIFs.getValue().toString(),
                            "Configure QoS", ApplicationContext.TYPE_OK);
                }
            });
        }
    }
}
