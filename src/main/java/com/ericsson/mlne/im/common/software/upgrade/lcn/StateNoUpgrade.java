/*
 * Controller for the software upgrade state in which no upgrade is running; one shared instance
 * serves callers through instance(). Callers must call setMOID with the node's software upgrade MO
 * before startUpgrade, because startUpgrade reads the LoadModuleUpgradeTable reference from it.
 * startUpgrade walks that table's rows and sets AdminStatus to started on the row whose Id index
 * equals the given module index. hasChanged reports a change for any state other than zero, and
 * the other operations do nothing in this state.
 */
package com.ericsson.mlne.im.common.software.upgrade.lcn;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgradeStateController;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class StateNoUpgrade
    extends SoftwareUpgradeStateController
    implements IMC {

    /**
     * Created on the first instance() call and reused by every later call.
     */
    private static StateNoUpgrade theOne;
    private MOID moid;
    protected ManagementServer managementServer;
    protected static Logger log = Logger.getLogger();

    private static final String LOAD_MODULE_UPGRADE_TABLE = "LoadModuleUpgradeTable";

//  Singleton;
    public static StateNoUpgrade instance() {
        if (theOne == null) {
            theOne = new StateNoUpgrade();
        }
        return theOne;
    }

    public void setMOID(MOID moid) {
        this.moid = moid;
    }

    protected ManagementServer getManagementServer() {
        // The lookup runs only once; the result is cached in the field and reused by later calls.
        if (managementServer == null) {
            ServiceLocator locator = ServiceLocator.getInstance();
            managementServer = (ManagementServer)locator.lookup(
                                    "ManagementServer", true);
        }
        return managementServer;
    }

/**
 * Retrieves the attribute from the Management server.
 * @param target attribute holder
 * @param attributeName attribute name
 * @return the attributeValue
 */
    protected Object getAttribute(MOID target, String attributeName) {
        Object o = null;
        try {
            o = getManagementServer().getAttribute(target, attributeName);
        } catch (MBeanException e) {
            // On failure the error is logged and null is returned to the caller.
            log.error("getAttribute() got MbeanException.", e);
        }
        return o;
    }



    public void handleChange(AxxEnum state) {
    }

    /**
     * Example: a state value of 0 gives false, and a value of 3 gives true.
     */
    public boolean hasChanged(AxxEnum state) {

//      NO_STATE = 0
        return (state.value() != 0);
    }

    public void abortUpgrade() {
//      Not allowed in this state;
    }

    public void startUpgrade(Integer loadModuleIndex) {
        TableRef loadModulesRef = (TableRef)getAttribute(this.moid, LOAD_MODULE_UPGRADE_TABLE);
        try {
            AxxMBTableMBean entries = (AxxMBTableMBean)MBeanProxy.createInstance(
                                    loadModulesRef.getMoid(), getManagementServer());
            // Only Id is read below, so the other two columns are fetched but unused.
            String[] cols = {"Id", "AdminStatus", "OperStatus"};
            AxxIterator<?> iter = entries.getRowIterator(cols);
            while (iter.hasNext()) {
                // Rows are read one at a time, and an empty batch is skipped.
                Object[] o = iter.next_n(1);
                if (o.length > 0) {
                    MoAttributeList atts = (MoAttributeList)o[0];
                    // Example: a loadModuleIndex of 2 matches the row whose Id index is 2.
                    Integer index = Util.getIndex((MOID)atts.getAttribute("Id").getValue());

//                  Set the admin status of the matching load module to started
                    if (index.intValue() == loadModuleIndex.intValue()) {
                        MOID rowMoid = atts.getMOID();
                        AxxEnum adminStatusStarted = new AxxEnum(1, "AdminStatus");
                        Attribute startUpgrade = new Attribute("AdminStatus", adminStatusStarted);
                        // The managementServer field was already filled by the
                        // getManagementServer() calls earlier in this method. The return after
                        // this call means at most one row is ever started.
                        managementServer.setAttribute(rowMoid, startUpgrade);
                        return;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // On any of these exceptions the warning is logged, no row is changed, and the method
            // returns normally.
            Logger.getLogger().warn(e);
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (MBeanException e) {
            Logger.getLogger().warn(e);
        }
    }
            


    public void activate() {
//      Not allowed in this state
    }

    public void fallback() {
//      Not allowed in this state
    }

    public void confirm() {
//      Not allowed in this state
    }
}
