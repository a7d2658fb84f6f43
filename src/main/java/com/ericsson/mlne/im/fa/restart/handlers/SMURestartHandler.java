/*
 * Restart handler for an SMU form, reusing the parent's button discovery, cold-restart request and
 * tip handling. Its installHandler replaces the parent's and skips the NPU, NPU3 and OperStatus
 * checks: a view user gets disabled buttons, and otherwise each button gets an
 * SMURestartButtonListener. Only the Cold Restart button acts. Its warning text depends on the
 * form's IsProtected node, and a confirmed restart runs on a background thread, waits 4 s, reads
 * AdminStatus, hides the tip and re-enables the buttons.
 */
package com.ericsson.mlne.im.fa.restart.handlers;

import com.ericsson.mlcraft.IMC;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;

public class SMURestartHandler extends RestartHandler {

    /**
     * Gives the ActionListener to the form buttons.
     */
    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        // These are set before the listeners exist because performColdRestart and
        // controlRestartButton read the form field.
        this.form = form;
        this.appContext = appContext;
        
        for (JButton b : getButtons(form)) {
            if (super.isViewUser()) {
                b.setEnabled(false);
            } else {
                b.addActionListener(new SMURestartButtonListener());
            }
        }
    }
    @Override
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
    }

    /**
     * Scans every node for the id IsProtected and returns its value; when no such node exists, the
     * SMU is treated as unprotected.
     */
    private boolean isSMUProtected() {
        model = form.getModel();
        AxxFormNode[] nodes = model.getAllNodes();

        for (AxxFormNode node : nodes) {
            if (node.getId() != null && node.getId().equals("IsProtected")) {
                // The node value must be a Boolean; a null or another type would throw here.
                return (Boolean) node.getValue();
            }
        }
        return false;
    }

    // inner class
    private class SMURestartButtonListener implements ActionListener, IMC {
        public SMURestartButtonListener() {
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            JButton button = (JButton) e.getSource();
            // Any button whose text is not exactly "Cold Restart" is ignored by this listener.
            if (button.getText().equals(COLD_RESTART)) {
                int result = -1;
                if (isSMUProtected()) {
                    result = appContext.showWarningDialog
                            (tm.getString("$MLCraftCommon.SMU_PROTECTED_MESSAGE"),
                             tm.getString("$MLCraftCommon.MODULE_COLD_RESTART_TITLE"),
                             ApplicationContext.TYPE_OK_CANCEL);
                } else {
                    result = appContext.showWarningDialog
                            (tm.getString("$MLCraftCommon.MODULE_COLD_RESTART_MESSAGE"),
                             tm.getString("$MLCraftCommon.MODULE_COLD_RESTART_TITLE"),
                             ApplicationContext.TYPE_OK_CANCEL);
                }
                // Unlike the parent, no restart reason is recorded before the request.
                if (result == 0) {
                    controlRestartButton(false);
                    final AxxFormNode restartTip = model.getNode(ATTR_RESTARTTIPS);
                    
                    if (restartTip != null) {
                        restartTip.setProperty(PROPERTY_VISIBLE, true);
                    }
                    Thread th = new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Uses the inherited logic, so unless the class name ends in an NE
                                // unit name, this writes ModuleRestart = 1.
                                performColdRestart(form.getModel().getMOID());
                                Thread.sleep(DEFAULT_TIME_TO_SHOW_PROGRESS);
                                // Reads AdminStatus after the 4 s wait and before the tip is
                                // hidden; any exception skips the re-enabling of the buttons.
                                MgtUtil.getInstance().getMgtService().getAttribute(form.getModel().getMOID(), "AdminStatus");
                                makeRestartConfirmationLabelVisible();
                                controlRestartButton(true);
                            } catch (Exception e) {
                                log.error("Some errors are in RestHandler", e);
                            }
                        }
                    };
                    th.start();
                }
            }
        }
    }
}
