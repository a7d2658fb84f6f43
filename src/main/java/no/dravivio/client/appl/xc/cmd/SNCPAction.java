package no.dravivio.client.appl.xc.cmd;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;

import no.dravivio.client.appl.xc.AbstractXcClient;
import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.appl.xc.XcClientConstants;
import no.dravivio.client.appl.xc.XcTableModel;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.FormDialog;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

/**
 * Sets SNCP attributes on the selected rows in the cross connection window.
 */
public class SNCPAction extends AxxAction implements XcClientConstants {
  private static final long serialVersionUID = 5282974264159647231L;

  // Constants
  public static final String SNCP = "Sncp";
  public static final String SNCPA = "SncpA";
  public static final String SNCPB = "SncpB";
  
  /**
   * Created on first use and reused on later calls.
   */
  FormDialog dlg = null;
  private MOID openedMoid = null;

  /**
   * Constructor.
   */
  public SNCPAction() {
    super(SNCP,
          "$XcClient.SNCP",
          "Properties.png",
          "$XcClient.SNCP_DESCR",
          "$XcClient.SNCP_ACCELLERATOR",
          "$XcClient.SNCP_MNEMONIC");
  }

  /**
   * @see no.dravivio.client.gui.action.AxxAction#execute(AxxParam)
   */
  public AxxResult execute(AxxParam param) {
    openSNCPWindow();
    
    return AxxResult.OK;
  }
  
  public void openSNCPWindow() {            
    // Read before the dialog exists; the dialog opens only when at least one row is selected.
    final MOID[] moids = getSelectedMOIDs();
    
    appContext.getDesktopWindow().setCursor(Cursor.WAIT_CURSOR);

    if (dlg == null) {
      // The dialog is not modal, so the selection may change before apply; apply reads it again.
      dlg = new FormDialog(TranslationManager.getInstance().getString("$XcClient.SNCP"), appContext.getDesktopWindow(), false){
        public boolean apply(){
          try {
            MOID[] xc = getSelectedMOIDs();

            setCursor(Cursor.WAIT_CURSOR);

            // the dialog itself commits the row it shows, the others get a copy of its model
            for (int i=0; i<xc.length; i++){
              if (xc[i].equals(openedMoid)) continue;
              // Each further selected row gets a clone of the dialog's model with its own MOID, so
              // all rows receive the same values.
              AxxFormModel model = (AxxFormModel)getFormContainer().getModel().clone();
              model.setMOID(xc[i]);
              
              model.commit(SNCPAction.this.appContext);
            }

            // Commits the dialog's own model, which is addressed to the row it was opened on.
            super.apply();
          } catch (Exception e){
            String msg = "Failed setting SNCP attributes";
            setCursor(null);
            Logger.getLogger().error(msg, new ApplicationException(msg, e));
              
            return false;
          }

          setCursor(null);
          return true;
        }
      };
      dlg.setShowRefresh(true); 
      dlg.setApplicationContext(appContext);
    }
    
    if (moids != null && moids.length > 0){
      AbstractXcPanel panel = ((AbstractXcClient)appContext.getDesktopWindow()).getXcPanel();
      String form = panel.getSNCPform();      
      String address = "form://"+form+"?moid='"+moids[0]+"'";
      openedMoid = moids[0];
  
      dlg.setAddress(new Address(address));
      dlg.getContentPane().setMinimumSize(new Dimension(400, 200));
      dlg.setVisible(true);
    }

    // The wait cursor is reset whether or not the dialog was shown.
    appContext.getDesktopWindow().setCursor(null);
  }

  /**
   * This method first finds the rows that are selected in the cross connection table in the form.
   * It then creates an array on MOIDs for those rows.
   * @return An MOID array for all selected rows in the cross connection table in the form,
   *         null if no row is selected.
   */
  private MOID[] getSelectedMOIDs(){
    AxxTable table = (AxxTable)appContext.get(AxxTable.class);
    XcTableModel model = (XcTableModel)table.getModel();
    
    int[] rows = table.getSelectedRows();
    
    ArrayList list = new ArrayList();
    for (int i=0; i<rows.length; i++){
      MOID moid = (MOID)model.getUserData(rows[i]);
      
      // Selected rows with no MOID are skipped, so the array may be shorter than the selection.
      if (moid != null){
        list.add(moid);
      }      
    }

    MOID[] moids = new MOID[list.size()];    

    for (int i=0; i<moids.length; i++){      
      moids[i] = (MOID)list.get(i);
    }
    
    // Returns null only when nothing is selected; if rows are selected but none has a MOID, an
    // empty array is returned.
    return (rows.length > 0) ? moids : null;
  }
  
  /**
   * Checks the SNCP attributes named by the panel on the first selected row.
   * @return true if every SNCP attribute of the first selected row refers to an object.
   */
  public boolean hasSNCP(){
    // No selection, an empty MOID array or a non-AttRef attribute throws here, and the catch turns
    // that into false.
    try {
      MOID[] moids = getSelectedMOIDs();  
      
      AbstractXcPanel panel = ((AbstractXcClient)appContext.getDesktopWindow()).getXcPanel();
      String[] ids = panel.getSNCPNames();
      
      for (int i=0; i<ids.length; i++){
        AttRef ref = (AttRef)MgtUtil.getInstance().getAttribute(moids[0], ids[i]);
        
        if (ref.getMoid() == null){
          return false;
        }
      }
      
      return true;
    } catch (Throwable t){ }
    
    return false;
  }
}
