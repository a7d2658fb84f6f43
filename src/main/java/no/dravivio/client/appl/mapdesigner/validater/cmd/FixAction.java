/*
 * Runs the automatic fix of each validation error selected in the validate window, removes the
 * rows whose fix succeeded, then re-runs validation and reports how many errors still need a
 * manual fix.
 */
package no.dravivio.client.appl.mapdesigner.validater.cmd;

import no.dravivio.client.appl.mapdesigner.validater.ValidateError;
import no.dravivio.client.appl.mapdesigner.validater.ValidateWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.MapObject;

public class FixAction extends AxxAction {
	public FixAction() {
		super("Fix", "Fix Selected errors", "MagicWand.gif", "Automatically fix the selected errors", null, 'e');
	}

	/**
	 * Example: three errors selected, two fix calls return true and one false, so failed is 1 and
	 * the dialog reads "Fixed 2 errors." and "1 of the errors must be fixed manually."
	 */
	public AxxResult execute(AxxParam param) {
		ValidateWindow app = (ValidateWindow) appContext.get(ValidateWindow.class);
		ValidateError errors[] = app.getSelectedErrors();
		int rows[] = app.getSelectedRows();
		boolean remove[] = new boolean[rows.length];
		
		int failed = 0;
		for (int i = 0; i < errors.length; i++) {
			// Each error's fix acts on the map object it was attached to in RefreshAction, stored
			// as its user data.
			boolean fixed = errors[i].fix((MapObject)errors[i].getUserData());
			remove[i] = fixed;
			if (!fixed) failed++;
		}
		
		// Removes from the end, so with rows in ascending order each removal leaves the indices
		// still to be processed unchanged.
		for (int i = remove.length-1; i >= 0; i--) {
			if (remove[i]) app.remove(rows[i]);
		}
		
		((RefreshAction) appContext.getAction(RefreshAction.class)).check(false);
		// If re-validation finds nothing left, the run is reported as fully fixed even if some fix
		// calls returned false.
		if (app.getErrorCount() == 0) failed = 0;
		
		if (failed == 0) {
			app.showMessageDialog("Fixed " + errors.length + " errors");
		} else {
			app.showErrorDialog("Fixed " + (errors.length - failed) + " errors.\n" + failed + " of the errors must be fixed manually.");
		}
		
		return null;
	}
}
