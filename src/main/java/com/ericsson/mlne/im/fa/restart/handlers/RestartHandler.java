/*
 * Drives the warm and cold restart buttons of an equipment form. installHandler hides a disturb
 * message for an NPU whose IsWorkingNPU is false and swaps in the NPU3 warm-restart tip when the
 * NE has an NPU3 child. It then disables every button for a view user or an OperStatus of 3, and
 * otherwise attaches a RestartButtonListener. A confirmed click records a restart reason through
 * ConnectionLostHelper and shows the RestartTips node. It then writes NERestart or ModuleRestart
 * on a background thread and, for modules and non-working NPUs, waits before hiding the tip and
 * re-enabling the buttons. Classification comes from the last segment of the MOID class name, via
 * getUnitName, isNetworkElement and isNPU.
 */
package com.ericsson.mlne.im.fa.restart.handlers;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.session.connectionlost.ConnectionLostHelper;
import com.ericsson.mlcraft.common.session.connectionlost.IExpectedDisconnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class RestartHandler implements IFormHandler, IExpectedDisconnection {

    protected static Logger log = Logger.getLogger();
    TranslationManager tm = TranslationManager.getInstance();

    // constant
    protected static final String ATTR_RESTARTTIPS = "RestartTips";
    /**
     * Node ids of two alternative warm-restart tips; handleWarmRestartTips shows only one of them.
     */
    protected static final String ATTR_NOT_NPU3Tip = "NOTNPU3Tip";
    protected static final String ATTR_NPU3Tip = "NPU3Tip";
    protected static final String PROPERTY_VISIBLE = "visible";
    protected static final int DEFAULT_TIME_TO_SHOW_PROGRESS = 4000; // 4 sec
    protected static final int DEFAULT_TIME_TO_SHOW_PROGRESS_MMU3A = 13000; // 13 sec

    protected AxxFormModel model;

    protected AxxFormContainer form = null;
    protected ApplicationContext appContext = null;
    protected final String BUTTON_CLASS = "class no.dravivio.client.gui.forms.elements.Button";
    /**
     * Matched against the button text exactly, so any other label, including a translated one, is
     * handled as a warm restart.
     */
    protected final String COLD_RESTART = "Cold Restart";
    protected final String MLNE = "MLNE";
    protected final String MLTN = "MLTN";
    protected final String MLCN = "MLCN";
    protected final String MLCS = "MLCS";
    protected final String POD = "POD";

    /**
     * Gives the ActionListener to the form buttons.
     */
    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
    	try {
    	    // Any exception here, for example a missing disturbMessage node or a null attribute,
    	    // is logged and installation continues.
    	    if ( isNPU(form.getModel().getMOID().getClassname()) &&
    	    		MgtUtil.getInstance().getMgtService().getAttribute(form.getModel().getMOID(), "IsWorkingNPU").equals(false)){
    	        AxxFormModel Formmodel = form.getModel();
    	        Formmodel.getNode("disturbMessage").setProperty("visible", false);
            }
    	} catch (Exception e){
    		log.error("Some errors are in RestHandler", e);
    	}
        this.form = form;
        this.appContext = appContext;
        handleWarmRestartTips();
        // Stays -1 if reading OperStatus or casting it fails, so the buttons are then enabled
        // unless the user is a view user.
        int operStatusInt = -1;
        try {
        	MOID modelMOID = form.getModel().getMOID();
        	AxxEnum operStatus = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(modelMOID, "OperStatus");
        	operStatusInt = (Integer)operStatus.getValue();
        } catch(Exception e) {
        	log.error("Error evaluating OperStatus attribute in RestartHandler", e);
        }
        for (JButton b : getButtons(form)) {
            // Disabled buttons get no listener, so enabling them later through
            // controlRestartButton does not make them perform a restart.
            if (isViewUser() || (operStatusInt == 3)) {
            	b.setEnabled(false);
            } else {
            	b.addActionListener(new RestartButtonListener());
            }
        }
    }
    @Override
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
    }

    /**
     * Whether the user is read-only is decided by whether the feature named by the
     * $GUEST_USER_FEATURE translation is enabled.
     */
    protected boolean isViewUser() {
    	boolean isAllReadOnly = true;
		String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
		isAllReadOnly = MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
    	return isAllReadOnly;
    }
    protected List<JButton> getButtons(AxxFormContainer form) {
        List<JButton> buttons = new ArrayList<JButton>();
        model = form.getModel();
        AxxFormNode[] nodes = model.getAllNodes();
        for (AxxFormNode node : nodes) {
            IFormElement formElement = form.getElement(node);
            if (formElement.getClass().toString().equals(BUTTON_CLASS)) {
                buttons.add((JButton) formElement.getFormComponent(form, model, node, null));
            }
        }
        return buttons;
    }

    // inner class
    private class RestartButtonListener implements ActionListener, IMC {
        public RestartButtonListener() {
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            JButton button = (JButton) e.getSource();
            // The value stays 0 for a plain module; an NE sets 2, an NPU sets 7 and a warm restart
            // sets 1, and each value is passed on unchanged.
            int restartReason = 0;
            if (button.getText().equals(COLD_RESTART)) {
                int result = -1;
                // The NE check runs before the NPU check, so a class named, for example, "MLTN"
                // always gets the NE dialog and reason.
                if (isNetworkElement(getUnitName(form.getModel().getMOID().getClassname()))) {
                    result = appContext.showWarningDialog
                            (tm.getString("$MLCraftCommon.COLD_RESTART_MESSAGE"),
                             tm.getString("$MLCraftCommon.COLD_RESTART_TITLE"),
                             ApplicationContext.TYPE_OK_CANCEL);

                    restartReason = 2;
                }
                else if (isNPU(form.getModel().getMOID().getClassname())) {
                    result = appContext.showWarningDialog
                            (tm.getString("$MLCraftCommon.COLD_RESTART_MESSAGE"),
                             tm.getString("$MLCraftCommon.NPU_COLD_RESTART_TITLE"),
                             ApplicationContext.TYPE_OK_CANCEL);

                    restartReason = 7;
                }
                else {
                    result = appContext.showWarningDialog
                            (tm.getString("$MLCraftCommon.MODULE_COLD_RESTART_MESSAGE"),
                             tm.getString("$MLCraftCommon.MODULE_COLD_RESTART_TITLE"),
                             ApplicationContext.TYPE_OK_CANCEL);
                }
                // A result of 0 is the confirming choice of the OK/Cancel dialog; any other result
                // leaves everything unchanged.
                if (result == 0) {
                	// The reason and type 1 are recorded before the restart request is sent.
                	ConnectionLostHelper.setRestartReasonAndType(restartReason, 1);
                    controlRestartButton(false);
                    final AxxFormNode restartTip = model.getNode(ATTR_RESTARTTIPS);

                    if (restartTip != null) {
                        restartTip.setProperty(PROPERTY_VISIBLE, true);
                    }
                    // The restart request and the wait run off the event thread so the dialog
                    // handler returns at once.
                    Thread th = new Thread() {
                        @Override
                        public void run() {
                            try {
                            	MOID modelMOID = form.getModel().getMOID();
                                performColdRestart(modelMOID);
                                Thread.sleep(DEFAULT_TIME_TO_SHOW_PROGRESS);
                                // Because && binds tighter than ||, this reads as (plain module)
                                // or (NPU whose IsWorkingNPU is false). For an NE or a working
                                // NPU, the tip stays shown and the buttons stay disabled.
                                if(!isNPU(modelMOID.getClassname()) && !isNetworkElement(getUnitName(modelMOID.getClassname())) ||
                                		isNPU(modelMOID.getClassname()) && MgtUtil.getInstance().getMgtService().getAttribute(modelMOID, "IsWorkingNPU").equals(false))  {
                                    MgtUtil.getInstance().getMgtService().getAttribute(modelMOID, "OperStatus");

                                String testIfMMU3A = modelMOID.getClassname();
                                // This one exact class waits a further 13 s, 17 s in total, before
                                // the confirmation step.
                                if(testIfMMU3A.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A")) {
                                    Thread.sleep(DEFAULT_TIME_TO_SHOW_PROGRESS_MMU3A);
                                	}
                                makeRestartConfirmationLabelVisible();
                                controlRestartButton(true);
                                }
                            } catch (Exception e) {
                                log.error("Some errors are in RestHandler", e);
                            }
                        }
                    };
                    th.start();
                }
            }
            // warm restart
            else {
                // Pop up the dialog
                int result = appContext.showWarningDialog
                (tm.getString("$MLCraftCommon.WARM_RESTART_MESSAGE"),
                 tm.getString("$MLCraftCommon.WARM_RESTART_TITLE"),
                 ApplicationContext.TYPE_OK_CANCEL );

                restartReason = 1;
                // After a confirmed warm restart the buttons are disabled and never re-enabled,
                // and the tip stays visible.
                if (result == 0) {
                	ConnectionLostHelper.setRestartReasonAndType(restartReason, 1);
                    final AxxFormNode restartTip = model.getNode(ATTR_RESTARTTIPS);
                    if (restartTip != null) {
                        restartTip.setProperty(PROPERTY_VISIBLE, true);
                    }

                    Thread th = new Thread() {
                        @Override
                        public void run() {
                            try {
                                // NERestart is set to 1 for a warm restart, while
                                // performColdRestart uses 2 for an NE.
                                MgtUtil.getInstance().setAttribute(form.getModel().getMOID(), "NERestart", 1);

                            } catch (Exception e) {
                            	log.error("Some errors are in RestartHandler", e);
                            }
                        }
                    };
                    // invoke the thread
                    th.start();
                    controlRestartButton(false);
                }
            }
        }
    }
    
    // enable or disable the reset/restart buttons
    protected void controlRestartButton(boolean status)
    {
        for (JButton b : getButtons(form)) {
            b.setEnabled(status);
        } 
    }

    /**
     * m only decides which attribute is written. The write always targets the form's MOID, so
     * callers pass that same MOID.
     */
    protected void performColdRestart(MOID m) throws Exception {
        if (isNetworkElement(getUnitName(m.getClassname()))) {
            MgtUtil.getInstance().setAttribute(form.getModel().getMOID(), "NERestart", 2);
        } else {
            MgtUtil.getInstance().setAttribute(form.getModel().getMOID(), "ModuleRestart", 1);
        }
    }

    /**
     * Returns the text after the last dot, for example "a.b.MLNE" gives "MLNE"; a name without a
     * dot is returned whole.
     */
    protected String getUnitName(String className) {
        return className.substring(className.lastIndexOf(".") + 1);
    }

    protected boolean isNetworkElement(String unit) {
        return unit.equals(MLNE) || unit.equals(MLTN) || unit.equals(MLCN)
                || unit.equals(MLCS) || unit.equals(POD);
    }

    /**
     * Compared in upper case, so "x.Npu3" counts as an NPU; PNM_1001 is the one name accepted
     * without the NPU prefix.
     */
    protected boolean isNPU(String className) {
        String moduleName = getUnitName(className).toUpperCase();
        return moduleName.startsWith("NPU") || moduleName.equals("PNM_1001");
    }

    /**
     * Hides the restart progress tip once the restart is done.
     */
    protected void makeRestartConfirmationLabelVisible() {
        AxxFormNode restartTip = model.getNode(ATTR_RESTARTTIPS);
        if (restartTip != null) {
            restartTip.setProperty(PROPERTY_VISIBLE, false);
        } 
    }
    
    /**
     * Both tip nodes must exist before either one is changed; otherwise the form keeps its default
     * tip.
     */
    private void handleWarmRestartTips() {
        if (isNPU3Node()) {
            AxxFormNode notNPU3Tip = form.getModel().getNode(ATTR_NOT_NPU3Tip);
            AxxFormNode NPU3Tip = form.getModel().getNode(ATTR_NPU3Tip);
            if (notNPU3Tip != null && NPU3Tip != null) {
                notNPU3Tip.setProperty(PROPERTY_VISIBLE, false);
                NPU3Tip.setProperty(PROPERTY_VISIBLE, true);
            }
        }
    }

    /**
     * Searches from the NE of the EQUIPMENT.MOID environment object, not from the form's MOID, so
     * the answer is the same for every module on that NE.
     */
    protected boolean isNPU3Node() {
        try {
            MOID m = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");

            MOID neMoid = IMUtil.getInstance().getNe(m);

            String[] toClass = { "com.ericsson.mlne.im.barebone.npu.NPU3" };

            // Looks for MBeans of the NPU3 class that the NE references in a parent-to-child
            // relation.
            RelationResult[] result = MgtUtil.getInstance().getRelationService()
            .getReferencedMBeans("*", "parent", neMoid, "child", toClass, 3);

            // True when at least one NPU3 is found; a RelationNotFoundException is logged and
            // gives false.
            return result.length > 0;
        } catch (RelationNotFoundException e) {
            Logger.getLogger().error(e);
        }
        return false;
    }
}
