/*
 * Handles a click on the Reset cell of a protection table: it resolves the row's managed object,
 * asks the device to reset the switch counter, and shows zero in the count column without
 * reloading the table.
 */
package com.ericsson.mlne.im.fa.ethernet_portprotection;

import com.ericsson.mlcraft.client.gui.forms.table.AbstractTableButtonAction;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class ResetSwitchCounterAction extends AbstractTableButtonAction{
  
  private Logger log = Logger.getLogger(); 
  
  @Override
  public void actionPerformed(ActionEvent e) {
    JButton button = (JButton) e.getSource();
    AxxTable table = (AxxTable) getValue("table");
    AxxTableModel tableModel = (AxxTableModel) table.getModel();
    Integer row = (Integer) getValue("row");
    boolean isEPPApp = false;
    int switchCounterColumnIndex = -1;
    MOID Id = (MOID)tableModel.getRow(row).get("Id");
    // Rows without an Id column get one built from the Primary LAN reference: a parent port index
    // of "3" gives the instance "xfPortProtectionEntry:3" on the LAN's resource.
    if(Id == null){
      GUIAttRef refer = (GUIAttRef)(tableModel.getRow(row).get("Primary"));
      MOID lanMoid = refer.getMoid();
      String physicalLan = EPP.getLanParent(lanMoid);
      if(!physicalLan.equals("")){
        int index = Integer.parseInt(physicalLan);
        Id = new MOID("com.ericsson.mlne.im.fa.ethernet_portprotection.EPPTable","xfPortProtectionEntry:" + index, lanMoid.getResourceId());
        isEPPApp = true;
      }
    }
    // Find the number of switches column
    for(int i=0; i < table.getColumnCount(); i++){
      if(table.getColumnName(i).equals("NumberOfSwitches")||table.getColumnName(i).equals("Switch Count")){
        switchCounterColumnIndex=i;
        break;
      }
    }
   
      // Only a button showing the Reset text triggers the write of 1 to ResetSwitchCounter; any
      // failure in the write or the table update is logged.
      if (EPPTable.RESET_BUTTON_TEXT.equals(button.getText())) {
        try {
          MgtUtil.getInstance().setAttribute(Id, "ResetSwitchCounter", 1);
          Integer numberOfSwitches = 0;
          table.setValueAt(numberOfSwitches, row, switchCounterColumnIndex);
          // Only the derived-Id path clears the marks of the reset row, so the local zero is not
          // kept as a pending edit; the marks of other rows stay.
          if(isEPPApp){
            tableModel.clearAllDataOverhead(row);
          }
          button.setFocusPainted(false);
         
        } catch (Exception e1) {
          log.error("Error occurs when clicking EPP Switch Counter \"Reset\" button", e1);
        }
      }
    
  }
}
