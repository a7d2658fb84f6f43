package no.dravivio.client.appl.mapdesigner;

import javax.swing.JScrollPane;
import javax.swing.undo.UndoManager;

import no.dravivio.client.appl.mapdesigner.sheets.MapPage;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.PropertySheet;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapView;

public class MapProperties extends PropertySheet {
	
	private MapPage mapPage;
	private boolean clear = false;
	private ApplicationContext appContext;

	public MapProperties(String title, ApplicationContext appContext) {

		super(title, appContext.getDesktopWindow(), true);
		this.appContext = appContext;

		// Add property pages
		mapPage = new MapPage(appContext);
		add("General", mapPage);
		
		setShowApply(false);

	}

	/**
	 * With clear true, apply performs File:New after the properties are stored.
	 */
	public void show(String title, boolean clear) {		
		this.clear = clear;
		AxxMap map = (AxxMap) appContext.get(AxxMap.class);
		// Set window title
		super.setTitle(title);
		// Update page values
		mapPage.updateGUI(map);
		// Show window
		super.setVisible(true);
		// Ensure no changes to map
		setModified(false);
	}

	public boolean apply() {

		AxxMap map = (AxxMap) appContext.get(AxxMap.class);
		
		// The filename is reset before the undo edit, so it is not part of the undoable change.
		if (clear) {
			// File:New
			appContext.add("filename", appContext.get("nofile"));
		}
		
		map.startUndoEdit("map properties");

		// Apply general values from the property sheet
		super.apply();
		// Apply values from the map page
		mapPage.apply(map);

		map.finishUndoEdit();
		
		if (clear) {

			// File:New

			// Perform the operation
			map.clear();
			// Clear undo/redo history
			((UndoManager) appContext.get("UndoManager")).discardAllEdits();
			// Reset zoom and scroll position
			MapView view = map.getView();
			MapDesigner app = (MapDesigner) appContext.getDesktopWindow();
			// Resets zoom to level 3; the value is passed to MapDesigner.zoom as given.
			app.zoom(3);
			// Assumes the view sits three parents below its JScrollPane; a different container
			// layout makes this cast fail.
			JScrollPane scrollPane = (JScrollPane) view.getParent().getParent().getParent();
			scrollPane.getHorizontalScrollBar().setValue(0);
			scrollPane.getVerticalScrollBar().setValue(0);
			// Performed last so the reset above does not leave the map marked as modified
			map.setModified(false);
			app.updateActions();
		}
		
		return true;
	}

}
