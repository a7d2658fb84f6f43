/*
 * Validates every map component that is in the graph against a list of prototype error checks and
 * fills the validate window with one row per match. The toolbar action only queues the work on the
 * map's operation thread, while FixAction calls check directly. A Boolean flag in the application
 * context marks a running validation, so a second call while one runs does nothing. Rows are built
 * from a fresh copy of each matching prototype, so text a check sets for one object is kept per
 * row.
 */
package no.dravivio.client.appl.mapdesigner.validater.cmd;

import com.loox.jloox.LxComponent;

import java.util.ArrayList;
import java.util.Iterator;

import no.dravivio.client.appl.mapdesigner.validater.ValidateError;
import no.dravivio.client.appl.mapdesigner.validater.ValidateWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.OrderedMap;

public class RefreshAction extends AxxAction {
	/**
	 * Context key for the Boolean that is TRUE while a validation pass runs; the scan stops early
	 * if it is set back to FALSE.
	 */
	public static final String VALIDATION_IN_PROGRESS = "validationInProgress";
	/**
	 * Set by check before any row is added, so add relies on check having run first.
	 */
	private ValidateWindow app;
	
	public RefreshAction() {
		super("Refresh", "Refresh", "Refresh.png", "Re-checks the map for errors", null, 'O');
	}

	public AxxResult execute(AxxParam param) {
		AxxMap map = (AxxMap) appContext.get(AxxMap.class);
		
		OpThread opThread = map.getOpThread();
		// Runs the validation on the map's operation thread rather than in the calling action.
		opThread.addOp(new Operation() {
			public Object execute() {
				check(true);
				return null;
			}
		});
		
		return null;
	}
	
	/**
	 * Builds one row whose columns are type, shape component, description and action, and passes
	 * the error itself along with it.
	 */
	private void add(ValidateError err) {
		OrderedMap map = new OrderedMap();
		map.put("Type", err.getType());
		map.put("Shape", ((MapObject)err.getUserData()).getComponent());
		map.put("Description", err.getDescription());
		map.put("Action", err.getAction());		
		app.add(map, err);
	}
	
	public void check(boolean showDialog) {
		AxxMap map = (AxxMap) appContext.get(AxxMap.class);
		MapModel model = map.getModel();
	
		// Creates the flag as FALSE on first use so the Boolean cast below never sees null.
		if (appContext.get(VALIDATION_IN_PROGRESS) == null) {
			appContext.add(VALIDATION_IN_PROGRESS, Boolean.FALSE);
		}
		
		if (!((Boolean)appContext.get(VALIDATION_IN_PROGRESS)).booleanValue()) {
			//Set status bar to busy
			appContext.setStatusProgress(-2);
			
			//Clear old validation results
			app = (ValidateWindow) appContext.get(ValidateWindow.class);
			app.clear();		
			setEnabled(false);
			appContext.add(VALIDATION_IN_PROGRESS, Boolean.TRUE);
			
			//Iterate
			boolean inProgress = ((Boolean)appContext.get(VALIDATION_IN_PROGRESS)).booleanValue();
			boolean errorFound = false;
			ArrayList plugins = (ArrayList) appContext.get("ValidaterPlugins");
			
			// The flag is re-read after every component, so clearing it ends the scan before the
			// next one.
			for (Iterator iter = model.keySet().iterator(); iter.hasNext() && inProgress; 
				 inProgress = ((Boolean)appContext.get(VALIDATION_IN_PROGRESS)).booleanValue()) {
				
				LxComponent comp = (LxComponent)iter.next();
				MapObject object = model.get(comp);
				
				if (map.isInGraph(comp)) {
					//Check all plugins
					for (int i = 0; i < plugins.size() && inProgress; i++) {
						// Entries of the context's "ValidaterPlugins" list are used as prototypes;
						// their check may change their own description and action.
						ValidateError plugin = (ValidateError)plugins.get(i);
						if (plugin.check(model, object)) {
								try {
									// A new instance of the prototype's class receives the values
									// the prototype just produced, so a later check of another
									// object does not overwrite this row's text; if creating it
									// throws, that match is dropped without a row.
									ValidateError err = (ValidateError)Class.forName(plugin.getClass().getName()).newInstance();
									err.setUserData(object);
									err.setType(plugin.getType());
									err.setDescription(plugin.getDescription());
									err.setAction(plugin.getAction());
									add(err);
									errorFound = true;
								} catch (Throwable t) {
									// Ignore error
								}
						
						}
					}
				}
			}
			
			//Clean up
			setEnabled(true);
			// Progress -2 was set as busy at the start; 100 marks the run finished.
			appContext.setStatusProgress(100);
			appContext.add(VALIDATION_IN_PROGRESS, Boolean.FALSE);
			if (!errorFound && showDialog) app.showMessageDialog("No errors were found");
		}
	}
}
