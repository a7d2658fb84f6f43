/*
 * Opens the near-end test view for a managed object unless an SNMP read shows the test is already
 * starting or pending. execute builds an MBean context around the first SNMP resource in the
 * MBeanContainer, reads the xfCNTestNearEnd column of the xfCNPacketTestEntry table, and compares
 * the value with the start and pending codes. A running test shows a message dialog; otherwise a
 * Viewer.Open command addresses the form at a MOID built from the bean class and the root's
 * resource id.
 */
package no.dravivio.client.appl.rl;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.impl.MBeanContextImpl;

/**
 * This is an open view of Near End Test Screen.
 * 
 */
public class OpenNearEndTestViewAction extends AxxAction {
    private static final String MESSAGE = "The test is already running and cannot be started.";
    private static final long serialVersionUID = -9050476532559381533L;

    /**
     * Status codes compared with the xfCNTestNearEnd value, 2 for start and 3 for pending; either
     * one blocks opening the view.
     */
    private int NEAR_END_TEST_START = 2;
    private int NEAR_END_TEST_PENDING = 3;
    private static final Logger log = Logger.getLogger();
    /**
     * Last status read. As an instance field it survives between calls, so when a later read finds
     * no single row the earlier value is used again.
     */
    Integer value = null;

    private static final String NEARENDTESTTABLE = "xfCNPacketTestEntry";
    private static final String XFCNTESTNEAREND = "xfCNTestNearEnd";

    public OpenNearEndTestViewAction() {
        super("OpenNearEndTestView", "", "");
    }

    public AxxResult execute(AxxParam param) {
        NearEndTestParam p = (NearEndTestParam) param;

        String moidStr = p.moid.value();
        MOID rootMoid = MOID.createMOID(moidStr);
        String file = p.file.value();
        String beanClass = p.beanClass.value();
        String help_id = p.help_id.value();
        String cmdBase = "Viewer.Open";
        String cmd;

        // To check the near end test is already started or not
        try {
            // getMBeanContext returns null when no SNMP resource is registered; the status is
            // then not read.
            MBeanContextImpl context = this.getMBeanContext();
            if (context != null) {
                SnmpResource resource = (SnmpResource) context.getResource();
                SnmpAdapter snmpAdapter = resource.getAdapter();
                SnmpTable table = snmpAdapter.getTable(NEARENDTESTTABLE,
                        new String[] { XFCNTESTNEAREND }, 1, null);
                // The value is taken only when the table holds exactly one row; zero or several
                // rows leave value unchanged.
                if (table.getRowCount() == 1) {
                    value = (Integer) table.getValueAt(0, 0);
                }
            }
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
            log.error(e);
        }

        // If no read has ever succeeded, value is still null and the action is cancelled.
        if (value == null) {
            return CANCEL;
        }
        if (value.intValue() == NEAR_END_TEST_PENDING || value.intValue() == NEAR_END_TEST_START) {
            // The dialog has no parent component and blocks until dismissed, after which CANCEL is
            // returned.
            JOptionPane.showMessageDialog(null, MESSAGE);
            return CANCEL;
        } else {

            // The address embeds a MOID with object id dummy. Example: file F, beanClass B,
            // help_id H and resource id R give
            // Viewer.Open(address:'F?\'moid=MOID[B,dummy,R]\',help_id=H').
            cmd = new StringBuilder().append(cmdBase).append("(address:'").append(file).append("?\\'moid=MOID[")
                    .append(beanClass).append(",").append("dummy").append(",").append(rootMoid.getResourceId().toString())
                    .append("]\\',help_id=").append(help_id).append("')").toString();
            CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
            return OK;
        }
    }

    /**
     * All four fields default to null and are read with value() in execute.
     */
    public static class NearEndTestParam extends AxxParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object Id");
        public AxxString file = AxxString.create(null, null, "File");
        public AxxString beanClass = AxxString.create(null, null, "Bean class");
        public AxxString help_id = AxxString.create(null, null, "Bean class");
    }

    /**
     * Creates an MBean context for the SNMP resource
     * 
     * @return the context, or null if there is no SNMP resource
     */
    private MBeanContextImpl getMBeanContext() {
        SnmpResource snmpResource = getSnmpResource();
        if (snmpResource == null) {
            return null;
        }
        // A new context is created on every call, wired to the notification handler, management
        // server and relation service that MgtUtil provides.
        MBeanContextImpl context = new MBeanContextImpl();
        context.setResource((ManagedResource) snmpResource);
        context.setNotificationHandler(MgtUtil.getInstance().getNotificationHandler());
        context.setManagementServer(MgtUtil.getInstance().getMgtService());
        context.setRelationService(MgtUtil.getInstance().getRelationService());
        return context;
    }

    /**
     * Iterate the resources and returns snmp one
     * 
     * @return the first SNMP resource, or null if there is none
     */
    private SnmpResource getSnmpResource() {
        // When several SNMP resources are registered, the iteration order of getMResources decides
        // which one is returned.
        MBeanContainer container = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = container.getMResources();
        if (resources != null) {
            Iterator<ManagedResource> iterator = resources.iterator();
            while (iterator.hasNext()) {
                ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return (SnmpResource) resource;
                }
            }
        }
        return null;
    }

}
