/*
 * Clears the slot reservation of a near-end radio unit over SNMP, on the node that owns the given
 * managed object ID. It finds the unit's managed object and refuses with an error dialog unless
 * the unit's first RF child reports transmitter status 2. It then writes AdminStatus on the unit,
 * scans the SNMP container table for the unit's near-end slot index, and sets ClearReservation on
 * the matching slot-status object. Management-service failures on both writes are logged, not
 * returned, so later steps still run.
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

/**
 * This will execute a Clear Reservation through SNMP.
 * This will also make sure the RAU Transmitter is turned OFF before clear reservation.
 */
public class PODRadioClearReservation extends AxxAction {

    private static final long serialVersionUID = 465822122908572393L;

    /**
     * Only the resource ID of moid is used, to scope every lookup to one node; formViewer is the
     * application key of the viewer that shows the error dialog.
     */
    public static class PODRadioClearReservationParam extends SetAttributesAction.SetAttributesParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object ID");
        public AxxString formViewer = AxxString.create(null, null, "Form Viewer");
    }

    public PODRadioClearReservation() {
        super("PODRadioClearReservation", "", "");
    }

    @Override
    public AxxResult execute(AxxParam p) {
        MOID moid, searchRauMoid;
        MOIDList ml;
        PODRadioClearReservationParam param = (PODRadioClearReservationParam) p;

        if (param == null) {
            return ERROR;
        }
        moid = MOID.createMOID(param.moid.value());

        // An object with an empty instance and this node's resource ID is passed to queryMBeans to
        // list the node's near-end unit objects; the first hit is taken as the unit.
        searchRauMoid = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC",
                "", moid.getResourceId());
        ml = MgtUtil.getInstance().getMgtService().queryMBeans(searchRauMoid);

        MOID rauNearEnd = ml.get(0);

        MOIDList rfml = RelationSearchUtil.getChildren(rauNearEnd,
                "com.ericsson.mlne.im.app.rl.common.interfaces.RF");
        // Without an RF child the transmitter check is skipped and the clear goes ahead.
        if (rfml != null && !rfml.isEmpty()) {
            MOID rfNearEnd = rfml.get(0);
            AxxEnum txoperstatus = null;

            try {
                txoperstatus = (AxxEnum) MgtUtil.getInstance().getMgtService()
                        .getAttribute(rfNearEnd, "TxOperStatus");
            } catch (OperationException e) {
                Logger.getLogger().warn(e);
            } catch (MBeanException e) {
                Logger.getLogger().warn(e);
            }

            // TxOperStatus 2 is the only value accepted; a failed read leaves txoperstatus null,
            // which refuses the clear as well.
            if (txoperstatus == null || txoperstatus.value() != 2) {
                String appName = param.formViewer.value();
                Map<?, ?> map = ApplicationManager.getInstance().getApplications();
                // The viewer is looked up directly by the formViewer value, so that value must
                // match a registered application key exactly.
                MLCraftFormViewer view = (MLCraftFormViewer) map.get(appName);

                view.showErrorDialog("The RAU Transmitter have to be OFF before doing a Clear Reservation.");

                return ERROR;
            }
        }

        Attribute adminStatusAttr = new Attribute("AdminStatus", new AxxEnum(2)); 

        try {
            MgtUtil.getInstance().getMgtService().setAttribute(rauNearEnd, adminStatusAttr);
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (MBeanException e) {
            Logger.getLogger().warn(e);
        }

        SnmpAdapter snmpAdapter = getAdapter(moid.getResourceId());
        // Only the reserved-description column is requested, so column 0 of each row holds the
        // description, while the row's index table supplies the slot index.
        SnmpTableIterator tableIter = snmpAdapter.getSnmpTableIterator("xfContainerEntry",
                new String[] { "xfContainerReservedDescr" }, null, null);

        Object indexObj = null;
        boolean found = false;

        while (tableIter.hasNext()) {
            SnmpTable currentRow = (SnmpTable) tableIter.next();
            Object descr = currentRow.getValueAt(0, 0);             
            SnmpTable indexTable = currentRow.getIndexTable();
            indexObj = indexTable.getValueAt(0, 0);            

            // A row qualifies when its description contains "RAU" or the second marker and its
            // index is not a far-end physical index; for example, with two matching rows, far-end
            // first, the second row's index is used. Rows whose description matches neither marker
            // are printed and skipped.
            if (descr.toString().contains("RAU") || descr.toString().contains("MINI-LINK 6363")) {
                if (!StaticSnmpIdxHelper.instance().isFarEndPhysIdx(new Long(indexObj.toString()))) {
                    found = true;
                    break;
                }                
            } else {
                System.out.println("index: " + indexObj.toString() + ", descr: " + descr);
            }
        }

        // If no row matches, or the table is empty, no reservation is cleared.
        if (!found) {
            return ERROR;
        }
        // indexObj still holds the matching row's index because the loop breaks right after
        // setting found; index 5, for example, gives the instance "xfContainerClearReservation:5".
        MOID rauMoid = new MOID("com.ericsson.mlne.im.barebone.SlotStatusTable",
                "xfContainerClearReservation:" + indexObj.toString(), moid.getResourceId());

        Attribute filenameAttr = new Attribute("ClearReservation", true); 

        try {
            MgtUtil.getInstance().getMgtService().setAttribute(rauMoid, filenameAttr);
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (MBeanException e) {
            Logger.getLogger().warn(e);
        }

        return null;
    }

    /**
     * Returns the SNMP adapter of the managed resource with this ID. It returns null when the
     * resource is not an SnmpResource or the lookup throws, and such an exception is logged at
     * error level.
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
}
