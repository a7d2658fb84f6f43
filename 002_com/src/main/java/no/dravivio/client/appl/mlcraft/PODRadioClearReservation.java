/*
 * Clears a slot reservation for a radio unit on the resource of the given MOID. It queries the
 * near-end MC MBean on that resource and reads TxOperStatus on its first RF child; unless that
 * value is 2, it shows an error in the named form viewer and stops. It then sets AdminStatus 2 on
 * the MC and walks the SNMP container table for the first near-end row whose reserved description
 * matches either marker. Finally it sets ClearReservation true on a SlotStatusTable MOID built
 * from that row's index. Failed checks return ERROR; a completed run returns null.
 */
package no.dravivio.client.appl.mlcraft;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class PODRadioClearReservation extends AxxAction {
  private static final long serialVersionUID = 465822122908572393L;

  public PODRadioClearReservation() {
    super("PODRadioClearReservation", "", "");
  }

  public AxxResult execute(AxxParam p) {
    PODRadioClearReservationParam param = (PODRadioClearReservationParam) p;
    if (param == null) {
      return ERROR;
    }
    MOID ifMoid = MOID.createMOID(param.moid.value());

    // The query template carries only the class name and the resource id of the passed MOID; the
    // first MBean the query returns is taken as the MC, so an empty result throws at the get.
    MOID fefMoid = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC","",ifMoid.getResourceId());
    
    MOIDList ml = MgtUtil.getInstance().getMgtService().queryMBeans(fefMoid);
    MOID fnwMoid = (MOID) ml.get(0);
    
    MOIDList rfml = RelationSearchUtil.getChildren(fnwMoid,"com.ericsson.mlne.im.app.rl.common.interfaces.RF");
    // With no RF child the transmitter check is skipped and the action goes on to the clear.
    if ((rfml != null) && (!rfml.isEmpty())) {
      MOID frfMoid = (MOID) rfml.get(0);
      AxxEnum txoperstatus = null;
      try {
        txoperstatus = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(frfMoid, "TxOperStatus");
      } catch (OperationException e) {
        e.printStackTrace();
      } catch (MBeanException e) {
        e.printStackTrace();
      }             
      if (txoperstatus == null) {
        return ERROR;
      }
      // Only enum value 2 passes; any other value shows the error below and stops before anything
      // is written.
      boolean res = (txoperstatus.value() == 2) ? true : false;
      if (!res ) {
        String appName = param.formViewer.value();
        Map map = ApplicationManager.getInstance().getApplications();
        // The viewer is taken from the application map by the exact name given in formViewer.
        MLCraftFormViewer view = (MLCraftFormViewer) map.get(appName);
        view.showErrorDialog("The RAU Transmitter have to be OFF before doing a Clear Reservation.");
        return ERROR;
      }
    }
    
    Attribute adminStatusAttr = new Attribute("AdminStatus", new AxxEnum(2));
    try {
      // Failures here are printed and the action still continues to the reservation clear.
      MgtUtil.getInstance().getMgtService().setAttribute(fnwMoid, adminStatusAttr);
    } catch (OperationException e) {
      e.printStackTrace();
    } catch (MBeanException e) {
      e.printStackTrace();
    }          
    SnmpAdapter snmpAdapter = getAdapter(ifMoid.getResourceId());
    // Each row is a one-cell table holding xfContainerReservedDescr, and its index table holds the
    // row index used below.
    SnmpTableIterator tableIter = snmpAdapter.getSnmpTableIterator("xfContainerEntry", new String[] { "xfContainerReservedDescr" }, null, null);
    Object indexObj = null;
    // Stop at the first RAU container that is not on the far end
    while (tableIter.hasNext()) {
      SnmpTable currentRow = (SnmpTable) tableIter.next();
      Object descr = currentRow.getValueAt(0, 0);
      SnmpTable indexTable = currentRow.getIndexTable();
      Object rowIdx = indexTable.getValueAt(0, 0);
      if ((descr.toString().contains("RAU") || descr.toString().contains("MINI-LINK 6363"))) { 
        // The index is parsed as a Long; far-end rows are passed over and the first near-end match
        // ends the walk.
        if (!StaticSnmpIdxHelper.instance().isFarEndPhysIdx(new Long(rowIdx.toString()))) {
          indexObj = rowIdx;
          break;
        }
      } else {
        System.out.println("index: " + rowIdx.toString() + ", descr: " + descr);
      }
    }
    if (indexObj == null) {
      return ERROR;
    }
    // The instance part joins the row index to a fixed prefix, so index 3 gives
    // "xfContainerClearReservation:3".
    MOID rfMOID = new MOID("com.ericsson.mlne.im.barebone.SlotStatusTable", "xfContainerClearReservation:"+indexObj.toString(),ifMoid.getResourceId());

    Attribute clearReservationAttr = new Attribute("ClearReservation", true);
    try {
      MgtUtil.getInstance().getMgtService().setAttribute(rfMOID, clearReservationAttr);
    } catch (OperationException e) {
      e.printStackTrace();
    } catch (MBeanException e) {
      e.printStackTrace();
    }  
    // On this path the result is null, not OK.
    return null;
  }
  
  /**
   * Returns the SNMP adapter of the resource, or null when the resource is not an SnmpResource or
   * the lookup throws, which is logged.
   */
  private SnmpAdapter getAdapter(RID resourceId) {
    ServiceLocator locator = ServiceLocator.getInstance();
    MBeanContainer cont = (MBeanContainer) locator.lookup("MBeanContainer", true);

    SnmpAdapter adapter = null;
    try {
      ManagedResource res = cont.getMResource(resourceId);
      if (res instanceof SnmpResource) {
        SnmpResource snmpRes = (SnmpResource) res;
        adapter = snmpRes.getAdapter();
      }
    } catch (Exception e) {
      Logger.getLogger().error(e);
    }
    return adapter;
  }
  
  public static class PODRadioClearReservationParam extends SetAttributesAction.SetAttributesParam {
    /**
     * Hides the inherited moid field; execute reads this one through the subclass type.
     */
    public AxxString moid = AxxString.create(null, null, "Managed Object ID");
    public AxxString formViewer = AxxString.create(null, null, "Form Viewer");
  }
}
