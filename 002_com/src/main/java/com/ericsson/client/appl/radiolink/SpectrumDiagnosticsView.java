/*
 * Shows the spectrum diagnostics top form for the parent window's managed object. initUI builds a
 * panel holding an empty form container and registers this view as the handler for database and
 * refresh operations. Each address handled afterwards is rewritten into a form resource address
 * that carries the parent's MOID and radio type. A fresh form model is then fetched into the
 * container, and a refresh fetches again from the view's address field. Editing is not supported:
 * nothing ever counts as edited, save does nothing, and the save action is disabled.
 */
package com.ericsson.client.appl.radiolink;

import com.ericsson.client.appl.AppWindow;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.plaf.form.AxxFormUI;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.OperationException;

public class SpectrumDiagnosticsView extends AppWindow {

    private static final String TABLE_BACKGROUND = "Table.background";
	private AxxFormContainer form_top;

    public void setParams(Env env) {
    }

    public Env getParams(Env env) {
        return null;
    }

    public void pageWillBecomeInvisible() {
    }
    
    /**
     * Always false, so save never has changes to write.
     */
    protected boolean isEdited() {
    	return false;
    }
    
    protected void save() {
    }

    protected void appRefresh() {
        refreshAppData();
    }

    protected void appHandleAddress(Address address) {
    	// Does nothing until initUI has created form_top. The management object is created before
    	// the fetch so the form has something to read.
    	if(form_top != null) {
        	ensureSpectrumMbeanInstance();
    		String radio_type = address.getParam("radio_type");
    		// A missing radio_type defaults to "legacy". For example, an address without
    		// parameters ends up with "...Radio_Spectrum_Top.form?moid='<parent
    		// MOID>',radio_type=legacy".
    		radio_type = radio_type == null ? "legacy" : radio_type;
        	// This rewrites the Address passed in, so the caller's object is changed as well.
        	address.setAddress("form://../res/forms/radio/Radio_Spectrum_Top.form?moid='" + parent.getAddress().getMOID().toString() + "',radio_type=" + radio_type);
            Icon APP_ICON = ResourceService.getInstance().getImage("16x16/App.gif");
            address.setIcon(APP_ICON);
    		fetchTopFormData(address);
    	}
    }

    public void initUI() {
        super.initUI(null);
        initSpectrumDiagnosticPanel();
    }
    
    /**
     * Builds the panel holding the spectrum diagnostics top form.
     */
    public void initSpectrumDiagnosticPanel() {

    	setLayout(new GridBagLayout());

        appContext.add("filename", "nofile");

        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        
		panel.setBackground(UIManager.getColor(TABLE_BACKGROUND));
		
		form_top = new AxxFormContainer();
		form_top.setUI(new AxxFormUI());
		form_top.setBackground(UIManager.getColor(TABLE_BACKGROUND));
		form_top.setApplicationContext(getApplicationContext());
		panel.add(form_top, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));

		initScollPanel();
        scrollPane.setViewportView(loadingPanel);

        addAppFocus(panel, true);

        // Registers this view as the active handler for these operation interfaces in the
        // application context.
        getApplicationContext().setActive(IDbOperations.class, this);
        getApplicationContext().setActive(IRefreshOperations.class, this);
        // Saving is switched off because save has nothing to store.
        appContext.getAction(SaveAction.class).setEnabled(false);
        appContext.setContextSensitiveHelp(null, null, null, "SPECTRUM_DIAGNOSTICS_VIEW");
    }

    /**
     * Asks the management service to create an object for the parent's MOID. Either exception is
     * swallowed, so the form fetch in appHandleAddress still runs.
     */
    private void ensureSpectrumMbeanInstance() {
    	try {
    		MgtUtil.getInstance().getMgtService().create(parent.getAddress().getMOID(), null, null);
    	} catch (OperationException | MBeanException e){
    	}
    }
    
    private void refreshAppData() {
        fetchTopFormData(address);
    }

    /**
     * Each call installs a new model built from the address, sets the parent's MOID on it, then
     * fetches. Any exception is logged and not rethrown, including the one raised if form_top has
     * not been created yet.
     */
    private void fetchTopFormData(Address address) {
        try {
        	AxxFormModel model = new AxxFormModel(address);
        	form_top.setModel(model);
            model.setMOID(parent.getAddress().getMOID());
            
            model.fetch(appContext);
        }
        catch (Exception e) {
            log.error(e);
        }
    }

}
