/*
 * Keeps a form's far-end-in-contact node current by polling the management service from a
 * background thread. installHandler takes the form model, looks up the node, and starts the
 * poller. uninstallHandler stops it, so it must run after installHandler, because contactSensor is
 * null until then. Every 20 seconds the poller reads the attribute. When the value differs from
 * the last one applied, it passes the update to the Swing event thread, which sets the node,
 * re-evaluates the model's rules and records the new status.
 */
package com.ericsson.mlne.im.fa.alarmandstatus.terminal.handlers;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.OperationException;

public class TerminalHandler implements IFormHandler
{
    private AxxFormModel model;
    private ContactSensor contactSensor;

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form)
    {
        model = form.getModel();
        AxxFormNode farendInContactNode = model.getNode("NearEndTerminalAlarmsAndStatus.FarEndInContact");
        contactSensor = new ContactSensor(farendInContactNode);
        contactSensor.start();
    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form)
    {
        contactSensor.shutdown();
    }

    /**
     * Reads the FarEndInContact attribute every 20 seconds while the form is open
     * and updates the form node when the value changes.
     */
    private class ContactSensor extends Thread
    {
        private AxxFormNode farendincontactNode;
        /**
         * Last value applied to the node; it is written only on the event thread, once the update
         * has run there.
         */
        private boolean status = false;

        public ContactSensor(AxxFormNode node)
        {
            farendincontactNode = node;
        }

        /**
         * Read by the polling loop and cleared by shutdown; the poll also rechecks it before
         * querying.
         */
        private volatile boolean run = true;

        public void shutdown()
        {
            run = false;
        }

        @Override
        public void run()
        {
            while (run)
            {
                try
                {
                    // The sleep comes before the read, so the first query happens 20 seconds after
                    // start. After shutdown the loop can take up to one sleep to exit, because an
                    // interrupt is swallowed and the loop goes on while run is true.
                    Thread.sleep(20000);
                    try
                    {
                        // Rechecked after the sleep so that a shutdown during the sleep prevents
                        // one more query.
                        if (run)
                        {
                            final Boolean incontact = (Boolean) MgtUtil.getInstance().getMgtService()
                                    .getAttribute(farendincontactNode.getMOID(), "FarEndInContact");
                            // A null reading is ignored and the node keeps its value.
                            if (incontact != null && status != incontact.booleanValue())
                            {
                                try
                                {
                                    SwingUtilities.invokeLater(new Runnable()
                                    {

                                        @Override
                                        public void run()
                                        {
                                            // Node, rule evaluation and status are all updated on
                                            // the Swing event thread, in that order.
                                            farendincontactNode.setValue(incontact);
                                            model.evaluateRules();
                                            status = incontact;
                                        }

                                    });
                                }
                                catch (Exception e)
                                {

                                }
                            }
                        }

                    }
                    catch (OperationException e)
                    {
                    }
                    catch (MBeanException e)
                    {
                    }
                }
                catch (InterruptedException e)
                {
                }
            }
        }
    }

}
