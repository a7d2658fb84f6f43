/*
 * Checks a save of the port protection form before it is committed: it finds the edited table
 * model, loads the live protection table, and for each live row resolves the LAN interface under
 * that row's physical port. Edited rows that change ActiveInterface for that LAN are compared with
 * the stored ActivePort. A changed active port in switch mode 2 is rejected with an error dialog
 * when the LAN's pull-down attribute reads 513. All other cases fall through to the parent class's
 * validation.
 */
package com.ericsson.mlne.im.fa.ethernet_portprotection;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

public class EEPCallback extends FormSaveCallback {

    /**
     * Resource id of the equipment object stored in the environment under "EQUIPMENT.MOID", read
     * once when the callback is created; both the table query and the port lookups are scoped to
     * it.
     */
    private RID                     neRID                 = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
    private static Logger           log = Logger.getLogger();

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] moList) {
        AxxMBTableModel newEepTable = null;
        // Takes the first attribute list whose "EPPTable" value is an edited table model; later
        // lists are not examined.
        for(MoAttributeList moAttribute:moList){
          Attribute attribute  = moAttribute.getAttribute("EPPTable");
          if (attribute != null && attribute.getValue() instanceof AxxMBTableModel) {
            newEepTable = (AxxMBTableModel) (attribute.getValue()  ) ;
            break;
          }
        }
        String activePortAttributeName = "ActivePort";
        String portIndexAttributeName = "Index";
        String pullDownAttributeName = "LanStatusAndConfig.PullDownInterfaceUsage";
        String[] fields = { portIndexAttributeName, 
        activePortAttributeName,
        "ProtectionName",
        "UnableToProtect",
        "ProtectionMode",
        "NumberOfSwitches",
        "ProtectionPort2",
        "ResetSwitchCounter",};   
        AxxMBTableMBean eppTable = null;
        // A failed lookup is only logged; without the table, or without an edited table model,
        // this check is skipped.
        try {
          eppTable =getEPPTable();
        }catch(Exception e){
          log.error(e);  
        }
        if (eppTable == null || newEepTable == null) {
          return super.validate(appContext, moList);
        }
        // Each live row is compared against every edited row, so the work grows with the number of
        // live rows times the number of edited rows.
        AxxIterator<?> iteratorData = eppTable.getRowIterator(fields);
        while (iteratorData.hasNext()) {
            Object[] row = iteratorData.next_n(1);
            if (row.length <= 0) {
                continue;
            }
            MoAttributeList list = (MoAttributeList) row[0];
            Object rawData = list.getValueSafe("ActivePort", Integer.class);
            Integer curActivePort = (Integer)rawData;
            rawData = list.getValueSafe(portIndexAttributeName, Integer.class);
            Integer portIndexData = (Integer) rawData;
            // The row's Index names a physical port whose instance is "TR:" plus the index, e.g.
            // Index 3 gives "TR:3"; its first LAN interface child is the primary LAN this row
            // protects.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", "TR:"+portIndexData,neRID);
            MOIDList primaryLan = RelationSearchUtil.getChildren(searchMoid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);
            Map<?,?> rows = newEepTable.getEditedRows();
            Object[] rowKeys = rows.entrySet().toArray();
             for (Object obj : rowKeys) {
               Map.Entry<?,?> entry = (Map.Entry<?,?>) obj;
                 Map<?,?> values = (Map<?,?>) entry.getValue(); // Attributes that are modified
                   Map<?,?> keys = (Map<?,?>) entry.getKey(); // All attributes including the GUI keys
                     // Only edited rows whose changed attributes include ActiveInterface and whose
                     // PrimaryLan reference points at this live row's LAN are checked.
                     if (values.keySet().contains("ActiveInterface")) {
                       if(((GUIAttRef)(keys.get("PrimaryLan"))).getMoid().equals(primaryLan.get(0))){
                         if(String.valueOf(portIndexData) != null){
                           AxxEnum newSwitchMode =(AxxEnum)keys.get("SwitchMode");
                           AxxEnum newActivePort =(AxxEnum)keys.get("ActiveInterface"); 
                           // A change is detected by comparing the stored ActivePort number with
                           // the enum value picked in the edit; when they are equal there is
                           // nothing to validate.
                           if(curActivePort.intValue() != newActivePort.value()){
                                try{
                                AxxEnum activeLanConnected = (AxxEnum)MgtUtil.getInstance().getAttribute(primaryLan.get(0) ,pullDownAttributeName);
                                // The block applies only in switch mode 2 with a pull-down value
                                // of 513; a failed read of that value is logged and the save is
                                // allowed to continue.
                                if(newSwitchMode.value()== 2){
                                 if(activeLanConnected.value() == 513){
                                   appContext.showErrorDialog("Ethernet Port Protection", "Unable to change Active Interface when the Primay LAN is not connected");
                                   return false;
                                 }
                               }
                               }catch(Exception e){
                                 log.error(e);
                               }
                           }
                         }
                        }     
                    }
            }
        }
        return super.validate(appContext, moList);

    }  
    
    /**
     * Queries every EPP bean of the equipment with a wildcard instance, uses the first result, and
     * wraps the MOID from its EPPTable reference in a table proxy; checked exceptions go to the
     * caller, which logs them.
     */
    private AxxMBTableMBean getEPPTable()throws OperationException, MBeanException, ClassNotFoundException {
        ManagementServer server = MgtUtil.getInstance().getMgtService();  
        // get the EEP table management bean.
        TableRef tableRef = null;
        MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_portprotection.EPP", "*", neRID);
        MOIDList mList = server.queryMBeans(searchMoid);
        AxxMBTableMBean eppTable = null;
        tableRef = (TableRef)server.getAttribute(mList.get(0), "EPPTable");
        eppTable = (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), server);
        return eppTable;
    }
    
}
