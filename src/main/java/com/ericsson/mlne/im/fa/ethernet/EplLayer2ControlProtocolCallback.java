/*
 * Save callback for the EPL control protocol table. validate blocks saving a 44FP services table
 * whose control protocol rows have no edits; otherwise it refreshes the open form viewer and
 * allows the save. Along the way it reads the dispositions of four named protocols into an array,
 * and ifAllFWD counts how many entries equal the forward value.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MoAttributeList;

/**
 * Callback class for the EPL cP table
 * 
 *
 */
public class EplLayer2ControlProtocolCallback extends FormSaveCallback {
  /**
   * Disposition value that ifAllFWD counts.
   */
  private static int Forward_Value =3;
  /**
   * Each description is compared with equals against the ProtocolName column of every row.
   */
  private String LACP_DES = "Link Aggregation Control Protocol (LACP)";
  private String LAMP_DES ="Link Aggregation Marker Protocol (LAMP)";
  private String LOAM_DES ="Link OAM";
  private String ESMC_DES ="Ethernet Synchronization Messaging Channel";
  
  @Override
  public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
    // only validate 44FP
    for (int i = 0; i < list.length; i++) {
      if (list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices44FP")) {
        AxxMBTableModel table = (AxxMBTableModel) list[i].getAttribute("EplControlProtocolTable").getValue();
        Map<?, ?>[] allRows = table.getRows();
        // Filled in row order, one slot for each row whose name matches.
        Integer[] valueArray = new Integer[4];//array that contain 4 protocol disposition 
        int it = 0;
        for (Map<?,?> row : allRows) {
          String name= (String) row.get("ProtocolName");
          if (name.equals(LACP_DES)||name.equals(LAMP_DES)||name.equals(LOAM_DES)||name.equals(ESMC_DES)) {
            AxxEnum value =(AxxEnum)row.get("ProtocolDisposition");
            valueArray[it++]= (Integer)value.getValue();
          }
        }  
        
        // Returning false for an unedited 44FP table ends the loop at once, so later lists are not
        // checked and the form is not refreshed.
        Object[] modifiedRows = table.getEditedRows().entrySet().toArray();
        if (modifiedRows.length == 0) {
          // nothing was modified: do not save
          return false;
        }
      }
    }
    
    // call refresh here to get an updated 
    // layer2 control protocol panel view when something is modified
    refreshForm();
    return true;
  }
  
  
  private void refreshForm(){
    MLCraftFormViewer view = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
    view.refresh();
  }
  private Boolean ifAllFWD(Integer[] array){
  
    boolean re = false;
    int i =0;
    for (int j =0; j<array.length;j++){
      // Integer entries are unboxed for the comparison; the result is true only when exactly three
      // match, e.g. {3,3,1,3} gives true and {3,3,3,3} gives false.
      if(array[j] == Forward_Value){
        i++;
      }
    }
   if (i ==3){
     re= true;
   }
    return re;
    
  }
 
}
