/*
 * Non-modal grid settings dialog around a GridPage, which reads from and writes to the current map
 * view fetched from the application context. initUI must be called to place the page in the
 * dialog.
 */
package no.dravivio.client.appl.mapdesigner;

import no.dravivio.client.appl.mapdesigner.sheets.GridPage;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DialogWindow;
import no.dravivio.client.gui.map.AxxMap;

public class GridProperties extends DialogWindow {

   private GridPage gridPage;
   private ApplicationContext appContext;
      
   public GridProperties(ApplicationContext appContext) {
      super("Grid properties", appContext.getDesktopWindow(), false);

      this.appContext = appContext;
      gridPage = new GridPage(appContext);
   }

   public void initUI() {
      add(gridPage);
   }

   @Override()
   public void setVisible(boolean visible) {

   	// Reloads the page from the view each time the dialog is shown.
   	if (visible) {
         // called every time the user activates the dialog
         AxxMap map = (AxxMap)appContext.get(AxxMap.class);
         gridPage.updateGUI(map.getView());
   	}

   	super.setVisible(visible);
   }
   
   /**
    * Applies the grid settings to the map view.
    */
   @Override()
   public boolean apply() {
      AxxMap map = (AxxMap)appContext.get(AxxMap.class);
   	// The dialog's own apply runs only if the page accepts its values; otherwise false is
   	// returned.
   	if (gridPage.apply(map.getView())) {
   		return super.apply();
   	}

   	return false;
   }
}
