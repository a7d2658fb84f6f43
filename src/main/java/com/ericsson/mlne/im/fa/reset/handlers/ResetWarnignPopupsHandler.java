/*
 * Backs a reset form whose buttons clear this operating-system user's stored popup choices for one
 * network element and rewrite a login preference entry for it. installHandler looks up the NE's
 * user name and the local OS account, then attaches a ResetButtonListener to every button found by
 * getButtons. A click deletes matching keys through PopupPreferenceUtils, flushes only if
 * something was deleted, writes the CRAFT.IP.0 login entry, and then toggles the ResetTips and
 * ResetDone nodes. The listener reads the model, moid and osName fields that installHandler sets,
 * so it must run after installation.
 */
package com.ericsson.mlne.im.fa.reset.handlers;

import com.ericsson.mlcraft.IMC;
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
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * FormHandler for reset warning popups.
 */
public class ResetWarnignPopupsHandler implements IFormHandler, IExpectedDisconnection {

    protected static Logger log = Logger.getLogger();
    TranslationManager tm = TranslationManager.getInstance();

    // constant
    protected static final String ATTR_RESTTIPS = "ResetTips";
    protected static final String ATTR_RESTDONE = "ResetDone";
    protected static final String PROPERTY_VISIBLE = "visible";
    protected static final int DEFAULT_TIME_TO_SHOW_PROGRESS = 4000; // 4 sec
    protected static final int DEFAULT_TIME_TO_SHOW_PROGRESS_MMU3A = 13000; // 13 sec

    protected AxxFormModel model;

    protected AxxFormContainer form = null;
    protected ApplicationContext appContext = null;
    /**
     * Compared with Class.toString() of each form element, which prefixes the fully qualified name
     * with "class ".
     */
    protected final String BUTTON_CLASS = "class no.dravivio.client.gui.forms.elements.Button";
    private static final String GETUSERNAME_METHOD = "getUserName";

    /**
     * Set in installHandler; its resource id supplies the address used in preference keys and in
     * the login entry.
     */
    private MOID moid = null;
    /**
     * Stays empty when the getUserName call fails, so the view_user check then leaves the buttons
     * enabled.
     */
    private String userName = "";
    private String osName = "";
    /**
     * Gives the ActionListener to the form buttons.
     */
    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        model = form.getModel();
        moid = model.getMOID();
        MOID neMoid = IMUtil.getInstance().getNe(moid);

        try {
            // Asks the NE MOID, not the form's own MOID, for the logged-in user; either failure
            // type is only logged at info level.
            userName = (String) MgtUtil.getInstance().getMgtService().invoke(neMoid, GETUSERNAME_METHOD, null,
                    null);
        }
        catch (OperationException e) {
            log.info("Can't get Username", e);
        }
        catch (MBeanException e) {
            log.info("Can't get Username", e);
        }

        // The local OS account name forms the first part of each popup preference key that a click
        // removes.
        osName = System.getProperty("user.name");

        this.form = form;
        this.appContext = appContext;
        for (JButton b : getButtons(form)) {
            b.addActionListener(new ResetButtonListener());
            // The buttons are disabled, but they still get a listener.
            if (userName.equals("view_user")) {
                b.setEnabled(false);
            }
        }
    }
    @Override
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
    }

    /**
     * Also reassigns the shared model field as a side effect, so later listener calls use this
     * form's model.
     */
    protected List<JButton> getButtons(AxxFormContainer form) {
        List<JButton> buttons = new ArrayList<JButton>();
        model = form.getModel();
        AxxFormNode[] nodes = model.getAllNodes();
        for (AxxFormNode node : nodes) {
            IFormElement formElement = form.getElement(node);
            // An element whose class matches BUTTON_CLASS exactly is treated as a button;
            // subclasses of that class are not matched.
            if (formElement.getClass().toString().equals(BUTTON_CLASS)) {
                buttons.add((JButton) formElement.getFormComponent(form, model, node, null));
            }
        }
        return buttons;
    }

    // inner class
    private class ResetButtonListener implements ActionListener, IMC {
        public ResetButtonListener() {
        }
        @Override
        public void actionPerformed(ActionEvent e) {
        	String prefsFormat = "%s - %s - %s - %s - %s";
            AxxFormNode restartTip = model.getNode(ATTR_RESTTIPS);
            AxxFormNode resetDone = model.getNode(ATTR_RESTDONE);

            JButton button = (JButton) e.getSource();
            button.setEnabled(false);

            // Show the reset tip
            if (restartTip != null)
                restartTip.setProperty(PROPERTY_VISIBLE, true);

            // remove the popup preferences of this OS user for this NE
            String[] keys = PopupPreferenceUtils.getKeys();
            String ip = moid.getResourceId().getId();
            boolean isUpdated = false;
            for (String key : keys) {
            	if(key.startsWith(osName + "@" + ip)) {
            		PopupPreferenceUtils.remove(key);
            		isUpdated = true;
            	}
            }

            // Flushing is skipped when no key matched, so no backing-store write happens in that
            // case.
            if (isUpdated) {
            	PopupPreferenceUtils.flush();
            }
            // update login preferences
            String neName = Env.getInstance().getString("EQUIPMENT.NAME");
            // The entry is overwritten on every click, using the current EQUIPMENT.NAME and the
            // default protocols.
            LoginPreferenceUtils.set("CRAFT.IP.0", String.format(prefsFormat, ip, neName,
                    LoginPreferenceUtils.getDefaultAuthProtocol(),
                    LoginPreferenceUtils.getDefaultPrivProtocol(), "Notice"));
            LoginPreferenceUtils.flush();

            // Hide progress label and show done label.
            if (restartTip != null)
                restartTip.setProperty(PROPERTY_VISIBLE, false);
            if (resetDone != null)
                resetDone.setProperty(PROPERTY_VISIBLE, true);
            // Re-enabled at the end because the whole sequence runs synchronously inside this
            // call.
            button.setEnabled(true);
        }
    }
}
