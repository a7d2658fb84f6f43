/*
 * Window that shows one form with spectrum data for the MOID in the parent's address. initUI
 * builds the panel, makes sure a management bean exists for that MOID, and loads the
 * Radio_Spectrum_Top form. Later address changes and refresh callbacks repeat the bean check or
 * the load. Each load builds a fresh AxxFormModel for the form_top container. The view registers
 * itself as the active IDbOperations and IRefreshOperations, but it keeps no edits: isEdited is
 * always false and save does nothing.
 */
package com.ericsson.client.appl.radiolink;

import com.ericsson.client.appl.AppWindow;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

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
import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
   Panel for RL spectrum diagnostics.
*/
public class SpectrumDiagnosticsView extends AppWindow {
	private static final String TABLE_BACKGROUND = "Table.background";
	/**
	 * Gap in pixels on all four sides of components placed with addToPanel.
	 */
	private static final int MARGIN = 14;	
	/**
	 * Null until initSpectrumDiagnosticPanel runs, which is why appHandleAddress skips its reload
	 * before then.
	 */
	private AxxFormContainer form_top;

	public SpectrumDiagnosticsView() {
		super();
	}
	
	/**
	   called from ApplicationWindow
	*/
	public void setParams(Env env) {
	}
	/**
	   called from ApplicationWindow
	*/
	public Env getParams(Env env) {
	    // This view keeps no parameters between sessions.
	    return null;
	}
	/**
	   called from ApplicationWindow
	*/
	public void pageWillBecomeInvisible() {
	}
	/**
	   called from CommonWindowApplication
	*/
	protected boolean isEdited() {
	    return false;
	}
	/**
	   called from CommonWindowApplication
	*/
	protected void save() {
	}
	/**
	 * callback method from IRefreshOperations.refresh(), fetch the latest data again.
	 */
	protected void appRefresh() {
	    refreshAppData();
	}
	/**
	   Called whenever the context information is changed.
	   <br>
	   { @inheritDoc }
	*/
	protected void appHandleAddress(Address address) {
		handleEnhancedLicenseForSpecturm();
		
		if(form_top != null){
			ensureSpectrumMbeanInstance();			
			// The form address carries the parent's current MOID as a quoted query value, so a
			// change of address loads the form for the new object.
			fetchTopFormData(new Address("form://../res/forms/radio/Radio_Spectrum_Top.form?moid='" + parent.getAddress().getMOID().toString() + "'"),form_top);
		}
		    
	}
	/**
	   callback method from ApplicationWindow, init ui components
	*/
	public void initUI() {
	    super.initUI(null);
	    initSpectrumDiagnosticPanel();
    }
	
	/**
	   Builds the spectrum diagnostics panel with the top form
	   and fetches its data.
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
		// The form sits in column 0, row 1 of the panel and fills both directions.
		panel.add(form_top, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(2, 0, 0, 0), 0, 0));
	    
	    
		//Check spectrum MObj
		ensureSpectrumMbeanInstance();
		
		//scrollpanel
		initScollPanel();
		// The inherited loading panel is shown in the scroll pane while the form data is fetched.
		scrollPane.setViewportView(loadingPanel);
		//fetch data
		fetchTopFormData(new Address("form://../res/forms/radio/Radio_Spectrum_Top.form?moid='" + parent.getAddress().getMOID().toString() + "'"),form_top);
			
	    addAppFocus(panel, true);
	    // Registering this view as the active refresh handler routes IRefreshOperations.refresh
	    // calls to appRefresh.
	    getApplicationContext().setActive(IDbOperations.class, this);
	    getApplicationContext().setActive(IRefreshOperations.class, this);
	    // Save stays disabled because save() has nothing to store.
	    appContext.getAction(SaveAction.class).setEnabled(false);
	    appContext.setContextSensitiveHelp(null,null, null, "SPECTRUM_DIAGNOSTICS_VIEW");
	}
	
	private void ensureSpectrumMbeanInstance() {
		
		// If no bean exists yet for the parent's MOID, one is created. Creation failures are only
		// logged as warnings, so the form fetch that follows still runs.
		MOIDList moidList = MgtUtil.getInstance().getMgtService().queryMBeans(parent.getAddress().getMOID());

	    if (moidList.size() == 0) {// create mbean instance
	      try {
	    	  MgtUtil.getInstance().getMgtService().create(parent.getAddress().getMOID(), null, null);
	      } catch (OperationException e) {
	        Logger.getLogger().warn(e);
	      } catch (MBeanException e) {
	        Logger.getLogger().warn(e);
	      }
	    }
		
	}

	public void handleEnhancedLicenseForSpecturm() {
	}
	
	
    /**
     * Rebuilds the address from the parent's current MOID and fetches the form again into a new
     * model.
     */
    private void refreshAppData() {
		fetchTopFormData(new Address("form://../res/forms/radio/Radio_Spectrum_Top.form?moid='" + parent.getAddress().getMOID().toString() + "'"),form_top);
    }

	public Component addToPanel(Component comp) {
		// Uses the same grid cell as form_top (column 0, row 1), with full weights and MARGIN
		// insets on every side.
		panel.add(comp, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(MARGIN, MARGIN, MARGIN, MARGIN), 0, 0));
		return comp;
	}
	
		
	private void fetchTopFormData(Address address, AxxFormContainer container){
		try {
			// A new model is made on each call and installed in form_top before the MOID is set
			// and the fetch starts. If any step throws, the error is only logged, and form_top may
			// hold a model that was never fetched.
			AxxFormModel model = new AxxFormModel(address);	
			form_top.setModel(model);
			model.setMOID(parent.getAddress().getMOID());
			model.fetch(appContext);		
		} catch (Exception e) {
			log.error(e);			
		}

	}

}
